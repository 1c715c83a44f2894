package com.talvetra.camerax.gui.fragment

/**
 * Shooting settings chosen in CameraAdjustDialogFragment, and its close.
 */
interface ICameraAdjustListener {
    fun close() {}

    fun onWaitTimeChanged(type: Int) {}

    fun onScaleChanged(type: Int) {}
}
