package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes taps on the not-recognized hint of the beauty panel, so they don't close the panel beneath.
 */
object NotRecognizeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
