package com.talvetra.camerax.gui.fragment

/**
 * The home screen's listener of PhotoPreviewFragment, told when the preview goes away.
 */
interface PhotoPreviewListener : PhotoFragmentListener {
    fun onDismiss()

    override fun dismiss() = onDismiss()
}
