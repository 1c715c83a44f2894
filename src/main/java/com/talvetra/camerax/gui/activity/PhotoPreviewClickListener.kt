package com.talvetra.camerax.gui.activity

import android.view.View

/** "Preview" in the album's edit-or-preview dialog: view the photo at pos full screen. */
internal class PhotoPreviewClickListener(private val activity: AlbumActivity, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog?.dismiss()
        activity.jumpToPhotoPreviewActivity(pos)
    }
}
