/*
 * Reads the duration metadata of the media file at the given position in the adapter's list with
 * MediaMetadataRetriever. It formats the value as minutes and seconds and posts an
 * AlbumVideoTimeUpdater, carrying this loader and the text, to AppManager's handler.
 */
package com.talvetra.camerax.gui.view.adapter

import android.media.MediaMetadataRetriever
import com.talvetra.camerax.AppManager
import com.talvetra.camerax.gui.db.PhonePhotoBean

internal class DurationLoader(private val owner: AlbumDokiAdapter, private val position: Int, internal val holder: AlbumDokiViewHolder): Runnable
{
    override fun run() {
        var mmr = MediaMetadataRetriever()
        var duration: String?
        try {
            mmr!!.setDataSource(owner.mList[position].path)
            duration = mmr!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or extractMetadata
            // throws.
            mmr!!.release()
        }
        // Duration is in milliseconds and formatted as minutes:seconds, e.g. "83000" gives
        // "01:23", in any time zone. Hours are not shown.
        val durationMs = duration?.toLong() ?: return
        duration = "%02d:%02d".format(durationMs / 60000, (durationMs / 1000) % 60)
        var handler = AppManager.handler
        // With no handler set, nothing is posted and the text is dropped.
        handler?.post(AlbumVideoTimeUpdater(this, duration))
    }

}
