/*
 * Wraps the TextureView's SurfaceTexture in a Surface kept on TestFragment once it is available,
 * and releases and clears that Surface when the texture is destroyed.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * Gives TestFragment a Surface over its TextureView while that exists.
 */
class TestSurfaceTextureListener(private val fragment: TestFragment) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        if (surface == null) return
        fragment.mSurface = Surface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        fragment.mSurface?.release()
        fragment.mSurface = null
        // Returning true lets the TextureView release the SurfaceTexture itself, and nothing may
        // render into it afterwards.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }
}
