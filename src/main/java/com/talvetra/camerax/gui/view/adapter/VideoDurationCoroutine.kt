package com.talvetra.camerax.gui.view.adapter

import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

// Reads the video's duration and shows it as mm:ss on the holder's time label.
internal fun CoroutineScope.VideoDurationCoroutine(owner: AlbumPhoneAdapter, position: Int, holder: AlbumPhoneViewHolder?) {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    val mediaDuration: String?
    try {
        mediaMetadataRetriever.setDataSource((owner.showItems.getOrNull(position) ?: return).path)
        // The duration comes back as a string of milliseconds.
        mediaDuration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    } finally {
        mediaMetadataRetriever.release()
    }
    val durationMs = mediaDuration?.toLong() ?: return
    // Milliseconds are formatted as minutes and seconds, so 83000 gives "01:23". The retriever is
    // already released because only the string is needed.
    val time = "%02d:%02d".format(durationMs / 60000, (durationMs / 1000) % 60)
    // Views are touched only on the UI dispatcher. A null holder shows nothing.
    launch(UI) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.visibility = View.VISIBLE
        holder?.itemView?.findViewById<TextView>(R.id.tv_album_video_time)?.text = time
    }
}
