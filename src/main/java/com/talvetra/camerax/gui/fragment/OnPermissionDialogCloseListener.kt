package com.talvetra.camerax.gui.fragment

/**
 * Closing the camera/location permission dialog closes the home screen.
 */
interface OnPermissionDialogCloseListener : OnDialogCloseedListener {
    fun closeHome()

    override fun close() = closeHome()
}
