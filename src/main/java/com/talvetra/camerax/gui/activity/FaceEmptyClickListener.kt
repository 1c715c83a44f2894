package com.talvetra.camerax.gui.activity

import android.view.View

/** The "no saved faces yet" tip of the album: back to the camera to shoot one. */
internal class FaceEmptyClickListener(private val activity: AlbumActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
