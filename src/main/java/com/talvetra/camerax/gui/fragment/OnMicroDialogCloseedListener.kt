/*
 * Declares its own no-argument close callback, separate from the dialog one.
 */
package com.talvetra.camerax.gui.fragment

interface OnMicroDialogCloseedListener {
    fun close()
}
