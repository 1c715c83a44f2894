package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout

/**
 * Holds the preview TextureView as its child: setSurfaceTexture adds a fresh one, reset takes it
 * away, so every preview session gets a new surface.
 */
class LifeControlTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    var textureView: TextureView? = null
        private set

    /** True from reset until the old child is gone. */
    var isHiding = false

    fun setSurfaceTexture(listener: TextureView.SurfaceTextureListener) {
        val view = TextureView(context)
        view.surfaceTextureListener = listener
        textureView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun reset() {
        val view = textureView ?: return
        textureView = null
        isHiding = true
        post(TextureRemoveRunnable(this, view))
    }
}
