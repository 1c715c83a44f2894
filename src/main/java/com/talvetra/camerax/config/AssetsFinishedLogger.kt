/*
 * Logs one info line under the CameraX tag and takes no input.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.CameraXConstants
import com.talvetra.mdlog.MDLog

object AssetsFinishedLogger : Runnable {
    override fun run() {
        MDLog.i(CameraXConstants.logTag, "assets finder all finished")
    }
}
