package com.talvetra.camerax.gui.view

import android.view.View

/** Cancel button of the leave-recording dialog: recording goes on, nothing to undo. */
object BackTipCancelClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
