/*
 * Declares one no-argument close callback for implementers to provide.
 */
package com.talvetra.camerax.gui.fragment

interface OnDialogCloseedListener {
    fun close()
}
