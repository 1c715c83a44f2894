package com.talvetra.camerax.gui.fragment

/**
 * The camera/location permission dialog's listener: close() when it closes, and closeHome() to
 * close the home screen.
 */
interface OnPermissionDialogCloseListener : OnDialogCloseedListener {
    fun closeHome()
}
