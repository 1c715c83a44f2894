package com.talvetra.camerax.gui.fragment

import java.io.File

/**
 * Deletes a recorded video that will not be used.
 */
class DeleteCacheVideoRunnable(private val path: String) : Runnable {
    override fun run() {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }
}
