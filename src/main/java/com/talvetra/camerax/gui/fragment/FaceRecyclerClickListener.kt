package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes taps on the face list of the beauty panel, so they don't close the panel beneath.
 */
object FaceRecyclerClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
