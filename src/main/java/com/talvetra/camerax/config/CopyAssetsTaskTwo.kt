/*
 * Runs CopyAssetsToApp step two for the given app at background thread priority.
 */
package com.talvetra.camerax.config

import android.os.Process

class CopyAssetsTaskTwo(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        CopyAssetsToApp.copyAssetsStepTwo(app)
    }
}
