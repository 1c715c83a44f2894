/*
 * Loops playback: each time a clip completes, it seeks to zero and starts again.
 */
package com.talvetra.camerax.gui.fragment

import tv.danmaku.ijk.media.momoplayer.IMediaPlayer

//视频循环播放
object LoopCompletionListener : IMediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: IMediaPlayer) {
        mp.seekTo(0)
        mp.start()
    }
}
