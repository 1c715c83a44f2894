/*
 * An outside click tears down the beauty panel, hides the custom-style guide, then tells the
 * listener it was cancelled.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View

class BeautyOutsideClickListener(private val fragment: BeautyFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.destroy()
        fragment.hideGuildCustomStyle()
        fragment.listener?.onCancel()
    }
}
