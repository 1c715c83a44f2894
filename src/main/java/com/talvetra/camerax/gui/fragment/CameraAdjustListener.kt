package com.talvetra.camerax.gui.fragment

/**
 * The home screen's listener of CameraAdjustDialogFragment, told the style of its control.
 */
interface CameraAdjustListener : ICameraAdjustListener {
    fun onStyleChanged(style: Int)
}
