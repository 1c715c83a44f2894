package com.talvetra.camerax.gui.fragment

internal class RefreshPreviewTask(val fragment: PhotoPreviewFragment) :Runnable{
    /**
     * Wraps fadeOutBlur so it can be posted as a Runnable.
     */
    override fun run() {
        fragment.fadeOutBlur()
    }
}
