/*
 * Removes the given child TextureView, then clears the hiding flag, so hiding ends only after
 * removal.
 */
package com.talvetra.camerax.foundation.gui.view

import android.view.TextureView

class TextureRemoveRunnable(
    private val textureView: LifeControlTextureView,
    private val childView: TextureView
) : Runnable {

    override fun run() {
        textureView.removeView(childView)
        textureView.isHiding = false
    }
}
