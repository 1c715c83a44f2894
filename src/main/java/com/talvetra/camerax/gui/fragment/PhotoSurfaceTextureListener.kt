/*
 * Gives PhotoReeditFragment the TextureView's surface and starts the re-edit render as soon as the
 * surface exists; the reference is cleared when the surface is destroyed.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * Renders the photo being re-edited once its TextureView has a surface.
 */
class PhotoSurfaceTextureListener(private val fragment: PhotoReeditFragment) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        if (surface == null) return
        // Set before the render call, so mSurfaceTexture is non-null while buildReeditPhoto runs.
        fragment.mSurfaceTexture = surface
        fragment.buildReeditPhoto()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        fragment.mSurfaceTexture = null
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }
}
