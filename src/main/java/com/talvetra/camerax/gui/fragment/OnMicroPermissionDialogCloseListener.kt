package com.talvetra.camerax.gui.fragment

/**
 * Closing the microphone permission dialog closes the home screen.
 */
interface OnMicroPermissionDialogCloseListener : OnMicroDialogCloseedListener {
    fun closeHome()

    override fun close() = closeHome()
}
