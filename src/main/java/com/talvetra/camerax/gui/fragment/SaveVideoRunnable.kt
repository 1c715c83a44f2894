/*
 * Inserts the fragment's video into the gallery, then sends savedWhat with the success string
 * through the host handler.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.assets.TextEvent
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.foundation.util.event.EventPoster

class SaveVideoRunnable(private val host: VideoPreviewFragment) : Runnable {
    override fun run() {
        var url = AlbumHelper.instance.insertVideoToGallery(host.videoPath!!, host.videoDuration)
        host.handler.sendMessage(
            host.handler.obtainMessage(
                host.savedWhat,
                host.resources.getString(R.string.cax_save_video_success)
            )
        )
        // Posts a TextEvent carrying the url returned by the insert.
        EventPoster.post(TextEvent(url))
        // Tracks the save with the player's duration, which is null when there is no player.
        EventTracker.trackSaveRecord(host.player?.duration)
    }
}
