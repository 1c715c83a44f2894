/*
 * Frame callback that restarts LogMonitor's stall watchdog on each Choreographer frame, so stack
 * sampling begins only when no frame arrives within the monitor's threshold. It posts itself again
 * for the next frame while isMonitoring is true.
 */
package com.talvetra.camerax.foundation.performance

import android.view.Choreographer
import java.util.concurrent.TimeUnit

class BlockDetectByChoreographer : Choreographer.FrameCallback {

    internal var lastFrameTimeNanos = 0L
    internal var currentFrameTimeNanos = 0L

    override fun doFrame(frameTimeNanos: Long) {
        // The first frame sets the baseline, so its gap is zero.
        if (lastFrameTimeNanos == 0L) {
            lastFrameTimeNanos = frameTimeNanos
        }
        currentFrameTimeNanos = frameTimeNanos
        val diffMs = TimeUnit.MILLISECONDS.convert(
                currentFrameTimeNanos - lastFrameTimeNanos,
                TimeUnit.NANOSECONDS
        )
        if (diffMs > 16.6f) {
            LogMonitor.instance.removeMonitor()
            LogMonitor.instance.startMonitor()
        } else {
            LogMonitor.instance.removeMonitor()
            LogMonitor.instance.startMonitor()
        }
        // Setting isMonitoring to false ends the chain after the current frame.
        if (isMonitoring) {
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    companion object {
        //为true时继续注册下一帧回调
        var isMonitoring = false
    }
}
