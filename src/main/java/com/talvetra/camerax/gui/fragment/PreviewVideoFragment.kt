/*
 * The view is built straight away with the thumbnail bounds, but the player is created only when
 * the texture's surface appears. It reads the video path from the KEY_URL argument that photo
 * pages also use, and it starts when preparation finishes. Destroying the surface and destroying
 * the view each release the player and surface. Either can come first, because the release clears
 * its references.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.talvetra.camerax.gui.view.SmoothImageView
import com.talvetra.camerax.gui.view.SmoothTextureView
import com.talvetra.foundation.api.entity.IThumbViewInfo
import tv.danmaku.ijk.media.momoplayer.IMediaPlayer
import tv.danmaku.ijk.media.momoplayer.IjkVodMediaPlayer

/**
 * One video page of the full-screen viewer: the video plays in a loop, growing from its thumbnail
 * on entry and shrinking back to it on exit.
 */
class PreviewVideoFragment : Fragment(), TextureView.SurfaceTextureListener {

    private var textureView: SmoothTextureView? = null
    private var player: IjkVodMediaPlayer? = null
    /**
     * Created from the texture in onSurfaceTextureAvailable and released together with the player.
     */
    private var surface: Surface? = null
    /**
     * Kept so that a listener set before onCreateView still reaches the view created later.
     */
    private var completeListener: SmoothTextureView.TransformCompleteListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = SmoothTextureView(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setThumbRect(arguments?.getParcelable<IThumbViewInfo>(PreviewImgFragment.KEY_ITEM)?.bounds)
        view.setTransformCompleteListener(completeListener)
        view.surfaceTextureListener = this
        textureView = view
        return view
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture?, width: Int, height: Int) {
        val path = arguments?.getString(PreviewImgFragment.KEY_URL)
        // With no texture, or a null or empty path, no player is created and nothing plays.
        if (texture == null || path.isNullOrEmpty()) {
            return
        }
        surface = Surface(texture)
        val player = IjkVodMediaPlayer()
        player.setSurface(surface)
        // Playback begins only after the asynchronous preparation started below completes.
        player.setOnPreparedListener(object : IMediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: IMediaPlayer?) {
                mp?.start()
            }
        })
        player.setOnCompletionListener(LoopCompletionListener)
        player.dataSource = path
        player.prepareAsync()
        this.player = player
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture?, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture?): Boolean {
        // Player and Surface are freed before returning true, and true tells the TextureView to
        // release the SurfaceTexture.
        releasePlayer()
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture?) {
    }

    override fun onDestroyView() {
        // Released here as well, so the player stops even if the surface callback has not run.
        releasePlayer()
        super.onDestroyView()
    }

    /**
     * Can run twice (surface destroyed, then view destroyed); the null checks turn the second call
     * into a no-op.
     */
    private fun releasePlayer() {
        player?.release()
        player = null
        surface?.release()
        surface = null
    }

    /**
     * Grows the video from its thumbnail.
     */
    fun transformInSpecial() {
        // Does nothing until onCreateView has created the view.
        textureView?.transformIn(null)
    }

    /**
     * Takes the video back to where it started, its thumbnail in the album.
     */
    fun setInitialPosition(position: Int) {
        // Does nothing until onCreateView has created the view; the position argument is not used.
        textureView?.transformOut(null)
    }

    fun setTransformCompleteListener(listener: SmoothTextureView.TransformCompleteListener) {
        // Stored as well as applied, so a call made before onCreateView takes effect when the view
        // is built.
        completeListener = listener
        textureView?.setTransformCompleteListener(listener)
    }

    /**
     * The viewer's photo-page listener, told the same modes.
     */
    fun setTransformCompleteListener(listener: SmoothImageView.TransformCompleteListener) {
        // Each call builds a new wrapper that forwards the mode unchanged and replaces any
        // listener set earlier.
        setTransformCompleteListener(object : SmoothTextureView.TransformCompleteListener {
            override fun transformComplete(mode: Int) {
                listener.transformComplete(mode)
            }
        })
    }
}
