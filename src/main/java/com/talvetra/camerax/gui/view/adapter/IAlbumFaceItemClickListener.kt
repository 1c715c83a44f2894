/*
 * Album-mode callback that receives the position of a clicked face image.
 */
package com.talvetra.camerax.gui.view.adapter

/**
 * 相册模式 ： 记录脸图点击事件位置
 */
interface IAlbumFaceItemClickListener {
  fun onItemClick(position : Int)
}
