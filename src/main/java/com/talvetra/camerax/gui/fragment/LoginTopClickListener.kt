package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes taps on the top panel of the login face collection, so they don't reach the preview.
 */
object LoginTopClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
