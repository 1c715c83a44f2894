package com.talvetra.camerax.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

/**
 * A playback error on the video preview releases the player; the next preparation builds a new one.
 */
class PlayerErrorListener(private val fragment: VideoPreviewFragment) : IMediaPlayer.OnErrorListener {
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        fragment.releasePlayer()
        return true
    }
}
