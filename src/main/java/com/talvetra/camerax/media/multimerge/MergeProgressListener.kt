/*
 * Turns fractional merge progress into whole percentages and reports finishing as 100 followed by
 * finish.
 */
package com.talvetra.camerax.media.multimerge

import com.talvetra.moment.config.MRecorderActions

internal class MergeProgressListener(private val listener: MultiMergeListener) : MRecorderActions.OnProcessProgressListener {
    override fun onProcessProgress(v: Float) {
        // Truncates and caps at 100, so 0.456 gives 45 and 1.02 gives 100.
        var progress = (v * 100.0f).toInt()
        if (progress > 100) progress = 100
        listener.onProgress(progress)
    }

    override fun onProcessFinished() {
        listener.onProgress(100)
        listener.onFinish()
    }

}
