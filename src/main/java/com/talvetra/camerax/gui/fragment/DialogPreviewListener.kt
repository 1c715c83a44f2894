package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * "Preview only" in AlbumPhoneFragment's dialog opens the photo at the given adapter position.
 */
class DialogPreviewListener(private val fragment: AlbumPhoneFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.jumpToPhotoPreviewActivity(position)
    }
}
