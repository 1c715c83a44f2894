package com.talvetra.camerax.gui.activity

import android.app.Activity
import android.os.Bundle

/**
 * Opened over the home screen when the first-run permission dialog closes: it finishes at once,
 * so the home screen resumes and asks for its permissions again.
 */
class TempActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
