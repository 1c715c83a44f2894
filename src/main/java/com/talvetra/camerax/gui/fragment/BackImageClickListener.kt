package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Back on the photo re-edit screen is handed to its host.
 */
class BackImageClickListener(private val fragment: PhotoReeditFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.mListener?.onBackImageClick()
    }
}
