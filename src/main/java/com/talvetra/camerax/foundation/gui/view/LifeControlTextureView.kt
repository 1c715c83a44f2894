package com.talvetra.camerax.foundation.gui.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import com.talvetra.foundation.frame.lifecontrol.OnPause
import com.talvetra.foundation.frame.lifecontrol.OnResume

/**
 * Holds the preview's TextureView and follows the screen's life (as a @LifeController field): on
 * pause the TextureView is taken away with its surface, on resume a new one gets the same
 * listener, so each resume starts on a fresh surface. isHiding is true while an old one is being
 * taken away.
 */
class LifeControlTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    var textureView: TextureView? = null
        private set

    var isHiding = false

    var surfaceTextureListener: TextureView.SurfaceTextureListener? = null
        set(value) {
            field = value
            textureView?.surfaceTextureListener = value
        }

    init {
        reset()
    }

    fun setSurfaceTexture(listener: TextureView.SurfaceTextureListener) {
        surfaceTextureListener = listener
    }

    /** Puts a new TextureView in place of the current one, which goes after this frame. */
    fun reset() {
        hide()
        val view = TextureView(context)
        view.surfaceTextureListener = surfaceTextureListener
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        textureView = view
    }

    @OnResume
    fun onResume() {
        if (textureView == null) reset()
    }

    @OnPause
    fun onPause() {
        hide()
    }

    private fun hide() {
        val old = textureView ?: return
        textureView = null
        isHiding = true
        post(TextureRemoveRunnable(this, old))
    }
}
