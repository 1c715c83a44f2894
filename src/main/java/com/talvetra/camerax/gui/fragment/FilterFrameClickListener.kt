package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes taps on the filter panel's frame, so they don't close the panel beneath.
 */
object FilterFrameClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
