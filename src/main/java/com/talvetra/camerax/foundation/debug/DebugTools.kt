package com.talvetra.camerax.foundation.debug

import android.view.Choreographer
import com.talvetra.camerax.foundation.performance.BlockDetectByChoreographer
import com.talvetra.camerax.manager.PluginManager

/**
 * Debug builds only: leak detection, crash reporting and the main-thread block monitor.
 */
object DebugTools {

    @JvmStatic
    fun init() {
        PluginManager.instance.init()
        BlockDetectByChoreographer.isMonitoring = true
        Choreographer.getInstance().postFrameCallback(BlockDetectByChoreographer())
    }
}
