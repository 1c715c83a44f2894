/*
 * Dismiss callback whose default dismiss delegates to onDismiss, which is empty.
 */
package com.talvetra.camerax.gui.fragment

interface VideoPreviewListener {
    fun dismiss() = onDismiss()

    fun onDismiss() {}
}
