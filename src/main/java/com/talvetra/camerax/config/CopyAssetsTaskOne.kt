/*
 * Runs CopyAssetsToApp step one for the given app at default, not background, thread priority.
 */
package com.talvetra.camerax.config

import android.os.Process

class CopyAssetsTaskOne(private val app: CopyAssetsToApp) : Runnable {
    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        CopyAssetsToApp.copyAssetsStepOne(app)
    }
}
