/*
 * Each click flips the host fragment's player between playing and paused.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View

class PlayPauseClickListener(private val host: VideoPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks made while the host has no player do nothing.
        val player = host.player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            player.start()
        }
    }
}
