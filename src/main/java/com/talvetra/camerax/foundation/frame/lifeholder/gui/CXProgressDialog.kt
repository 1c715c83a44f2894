package com.talvetra.camerax.foundation.frame.lifeholder.gui

import android.app.ProgressDialog
import android.content.Context

/**
 * The waiting dialog of a long job (adding the watermark to a video), with a progress line.
 */
class CXProgressDialog(context: Context) : ProgressDialog(context) {
    init {
        setCancelable(false)
        isIndeterminate = true
    }

    fun setProgressText(text: String) {
        setMessage(text)
    }
}
