/*
 * Starts playback once the player is prepared, then posts ShowPreviewRunnable to show the bottom
 * layout 500 ms later.
 */
package com.talvetra.camerax.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

class VideoPreparedListener(val host: VideoPreviewFragment) : IMediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: IMediaPlayer?) {
        mp?.start()
        //延迟500ms显示底部
        host.rootView!!.postDelayed(ShowPreviewRunnable(this), 500)
    }
}
