/*
 * Inserts the fragment's video into the gallery with no message or event, then clears isSaving.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.foundation.album.AlbumHelper

class SaveVideoSilentRunnable(private val host: VideoPreviewFragment) : Runnable {

    override fun run() {
        AlbumHelper.instance.insertVideoToGallery(host.videoPath!!, host.videoDuration)
        host.isSaving = false
    }
}
