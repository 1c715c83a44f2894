/*
 * Stores the tapped album face position in the fragment's clickedPos, then asks the fragment to
 * show its pop-up window.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.IAlbumFaceItemClickListener

/**
 * 相册人脸条目的点击事件监听器
 */
class AlbumFaceItemClickListener(private val fragment: AlbumSaveFaceFragment) : IAlbumFaceItemClickListener {

    override fun onItemClick(position: Int) {
        fragment.clickedPos = position
        fragment.showPopUpWindow()
    }

}
