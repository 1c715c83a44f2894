/*
 * Keeps the record screen's album shortcut showing the latest photo. An AlbumThumbnailEvent with a
 * non-empty url stores that url in the shared RecordFragment.albumPath, swaps the plain album icon
 * for the thumbnail card if the card is hidden, and loads the url into the card as a rounded
 * image.
 */
package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.AlbumThumbnailEvent
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.foundation.util.event.MainSubscriber
import com.talvetra.foundation.util.AppContextHolder

class AlbumThumbnailSubscriber internal constructor(private val recordFragment: RecordFragment) : MainSubscriber<AlbumThumbnailEvent>() {
    override fun onEventMainThread(event: AlbumThumbnailEvent?) {
        if (event != null && !TextUtils.isEmpty(event.url)) {
            RecordFragment.albumPath = event.url
            // The swap runs only from GONE, so repeated events leave visibility alone and just
            // reload the image.
            if ((recordFragment.requireView().findViewById<View>(R.id.cardView) as CardView).visibility == View.GONE) {
                (recordFragment.requireView().findViewById<View>(R.id.cardView) as CardView).visibility = View.VISIBLE
                (recordFragment.requireView().findViewById<View>(R.id.iv_top_album_img) as ImageView).visibility = View.GONE
            }
            ImageLoader.loadRoundImage(
                recordFragment.context!!,
                event.url,
                recordFragment.requireView().findViewById<View>(R.id.iv_top_album_iv_thumbnail) as ImageView,
                AppContextHolder.dpToPx(2.0f)
            )
        }
    }
}
