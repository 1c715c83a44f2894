package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.util.FileUtils

/**
 * Deletes the file at the given path.
 */
class ToastRunnable(private val message: String) : Runnable {
    override fun run() {
        // The message string is used as the path of the file to delete.
        FileUtils.deletePath(message)
    }
}
