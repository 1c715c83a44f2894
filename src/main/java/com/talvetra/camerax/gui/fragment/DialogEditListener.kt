package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * "Edit" in AlbumPhoneFragment's dialog opens the photo at the given adapter position for editing.
 */
class DialogEditListener(private val fragment: AlbumPhoneFragment, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.jumpToPhotoEditActivity(position)
    }
}
