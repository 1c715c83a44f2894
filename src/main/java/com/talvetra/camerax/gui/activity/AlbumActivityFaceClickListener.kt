/*
 * Forwards each tapped face-list position from the album adapter to
 * AlbumActivity.jumpToFaceActivity.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.adapter.IAlbumFaceItemClickListener

class AlbumActivityFaceClickListener(private val activity: AlbumActivity) : IAlbumFaceItemClickListener {

    /**
     * Passes the adapter position unchanged to startWebPBackward.
     */
    override fun onItemClick(position: Int) {
        activity.jumpToFaceActivity(position)
    }
}
