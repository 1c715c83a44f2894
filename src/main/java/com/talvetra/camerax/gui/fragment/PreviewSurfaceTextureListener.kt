/*
 * Ties the player's output to the preview TextureView's life. When a SurfaceTexture becomes
 * available, it is wrapped in a Surface and stored on the host before the player is prepared. When
 * the texture is destroyed, that Surface is released and cleared, the view's pointer capture is
 * dropped and the player is released.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import android.os.Build
import android.view.Surface
import android.view.TextureView
import com.talvetra.camerax.R

class PreviewSurfaceTextureListener(private val host: VideoPreviewFragment) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // The Surface is assigned before preparePlayerWithSurface is called.
        host.surface = Surface(texture)
        host.preparePlayerWithSurface()
    }

    /**
     * Size changes need no action.
     */
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        host.surface?.release()
        // Nulled after release so the host no longer holds the released Surface.
        host.surface = null
        // View.releasePointerCapture exists only from API 26 (O) on, hence the version check.
        if (host.rootView!!.findViewById<TextureView>(R.id.surfaceView) != null
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            host.rootView!!.findViewById<TextureView>(R.id.surfaceView).releasePointerCapture()
        }
        host.releasePlayer()
        // Returning true lets the TextureView release the SurfaceTexture.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
