package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * Consumes taps on the bottom panel of the login face collection, so they don't reach the preview.
 */
object LoginBottomClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
