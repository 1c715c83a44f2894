package com.talvetra.camerax.gui.activity

import android.view.View

/** "Edit" in the album's edit-or-preview dialog: re-edit the photo at pos. */
internal class PhotoEditClickListener(private val activity: AlbumActivity, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.dialog?.dismiss()
        activity.jumpToPhotoEditActivity(pos)
    }
}
