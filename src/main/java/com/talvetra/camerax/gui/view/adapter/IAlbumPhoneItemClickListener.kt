/*
 * Album click callback that receives the position of the tapped item.
 */
package com.talvetra.camerax.gui.view.adapter

/** * Description: 相册点击回调接口 */ 
interface IAlbumPhoneItemClickListener {
  fun onItemClick(position: Int)
}
