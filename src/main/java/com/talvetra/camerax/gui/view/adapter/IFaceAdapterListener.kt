/*
 * Render click callback that passes the clicked position together with its FaceBean.
 */
package com.talvetra.camerax.gui.view.adapter

interface IFaceAdapterListener {
  /**
   * 渲染点击回调
   */
  fun onItemClick(position: Int, faceBean: FaceBean)
}
