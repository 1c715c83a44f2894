/*
 * Turns a tap on an album item into navigation: it clears the global delete-face flag, reads the
 * entry at that position from the activity's list and opens a preview or edit screen.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.gui.view.adapter.IAlbumPhoneItemClickListener

class AlbumActivityItemClickListener(private val activity: AlbumActivity): IAlbumPhoneItemClickListener {

    override fun onItemClick(position: Int) {
        StateManager.Global.instance.isDeleteFace = false
        val photoBean = activity.mPhotoList[position]
        // Clips open the viewer, as the app's own photos do.
        if (photoBean.isPhoto) {
            // Only photos without isDoki reach the edit screen.
            if (photoBean.isDoki) {
                activity.jumpToPhotoPreviewActivity(position)
            } else {
                activity.jumpToPhotoEditActivity(position)
            }
        } else {
            activity.jumpToPhotoPreviewActivity(position)
        }
    }
}
