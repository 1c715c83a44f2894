/*
 * Callback that receives the adapter position of a clicked doki item.
 */
package com.talvetra.camerax.gui.view.adapter

/**
 * @Description:    记录doki点击事件位置
 */
interface IAlbumDokiItemClickListener {

  fun onItemClick(position : Int)
}
