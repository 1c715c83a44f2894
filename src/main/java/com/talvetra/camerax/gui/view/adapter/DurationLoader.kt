package com.talvetra.camerax.gui.view.adapter

import android.media.MediaMetadataRetriever
import com.talvetra.camerax.AppManager
import com.talvetra.camerax.gui.db.PhonePhotoBean
import java.text.SimpleDateFormat

internal class DurationLoader(private val owner: AlbumDokiAdapter, private val position: Int, internal val holder: AlbumDokiViewHolder): Runnable
{
    override fun run() {
        var mmr = MediaMetadataRetriever()
        // The item at position must be a PhonePhotoBean; any other type fails the cast.
        var duration: String
        try {
            mmr!!.setDataSource((owner.mList[position] as PhonePhotoBean).path)
            duration = mmr!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            mmr!!.release()
        }
        var sdf : SimpleDateFormat = SimpleDateFormat("mm:ss")
        // Duration is in milliseconds and formatted as minutes:seconds, e.g. "83000" gives
        // "01:23". Hours are not shown.
        duration = sdf.format(duration.toLong())
        var handler = AppManager.handler
        handler?.post(AlbumVideoTimeUpdater(this, duration))
    }

}
