/*
 * Clears the texture view's hiding flag when run.
 */
package com.talvetra.camerax.foundation.gui.view

class TextureHideRunnable(private val textureView: LifeControlTextureView) : Runnable {

    override fun run() {
        textureView.isHiding = false
    }
}
