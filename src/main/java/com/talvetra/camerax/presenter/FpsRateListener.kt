/*
 * One shared instance serves every pipeline it is registered with. Each rate report becomes one
 * debug log line.
 */
package com.talvetra.camerax.presenter

import com.dorviria.pipline.MomoProcessingPipeline
import com.talvetra.camerax.LogTags
import com.talvetra.mdlog.MDLog

/**
 * Logs the preview's frame rate.
 */
internal object FpsRateListener : MomoProcessingPipeline.OnFPSRateListener {
    override fun onRate(fps: Float) {
        MDLog.d(LogTags.tag, "preview fps: $fps")
    }
}
