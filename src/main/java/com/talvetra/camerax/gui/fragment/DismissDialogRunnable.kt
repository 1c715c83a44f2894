package com.talvetra.camerax.gui.fragment

/**
 * Dismisses the fragment's dialog if it is showing.
 */
class DismissDialogRunnable(private val fragment: RecordFragment) : Runnable {
    override fun run() {
        if (fragment.mProgressDialog != null && fragment.mProgressDialog!!.isShowing) {
            fragment.mProgressDialog!!.dismiss()
            // The reference is dropped only after a showing dialog is dismissed.
            fragment.mProgressDialog = null
        }
    }
}
