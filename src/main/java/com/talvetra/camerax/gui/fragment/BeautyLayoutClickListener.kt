package com.talvetra.camerax.gui.fragment

import android.view.View

/**
 * A tap on the beauty panel stays there instead of closing it, and puts away the guides shown on it.
 */
class BeautyLayoutClickListener(private val fragment: BeautyFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.hideGuildFineTurning()
        fragment.hideGuildCustomStyle()
    }
}
