/*
 * Refreshes the album thumbnail after photos are deleted from preview. If photoList is not empty,
 * the card is shown if hidden, and the first entry becomes the new RecordFragment.albumPath and is
 * loaded as a rounded image. A null event or an empty list hides the card, brings back the plain
 * album icon and clears albumPath.
 */
package com.talvetra.camerax.gui.fragment

import android.support.v7.widget.CardView
import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.DeletePreviewPhotoEvent
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.camerax.gui.db.BasePhotoBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.foundation.util.event.MainSubscriber
import com.talvetra.foundation.util.AppContextHolder

class DeletePreviewPhotoSubscriber internal constructor(private val recordFragment: RecordFragment) : MainSubscriber<DeletePreviewPhotoEvent>() {
    override fun onEventMainThread(event: DeletePreviewPhotoEvent?) {
        if (event != null && event.photoList.size > 0) {
            if ((recordFragment.requireView().findViewById<View>(R.id.cardView) as CardView).visibility == View.GONE) {
                (recordFragment.requireView().findViewById<View>(R.id.cardView) as CardView).visibility = View.VISIBLE
                (recordFragment.requireView().findViewById<View>(R.id.iv_top_album_img) as ImageView).visibility = View.GONE
            }
            val bean: BasePhotoBean = event.photoList[0]
            // Only a PhonePhotoBean supplies a path here. Any other bean type sets albumPath to an
            // empty string, and that string is still passed to the loader below.
            RecordFragment.albumPath = if (bean is PhonePhotoBean) bean.path else ""
            ImageLoader.loadRoundImage(
                recordFragment.context!!,
                RecordFragment.albumPath!!,
                recordFragment.requireView().findViewById<View>(R.id.iv_top_album_iv_thumbnail) as ImageView,
                AppContextHolder.dpToPx(2.0f)
            )
        } else {
            (recordFragment.requireView().findViewById<View>(R.id.cardView) as CardView).visibility = View.GONE
            (recordFragment.requireView().findViewById<View>(R.id.iv_top_album_img) as ImageView).visibility = View.VISIBLE
            // albumPath is reached through the class rather than an instance, so clearing it here
            // is seen by every reader of RecordFragment.albumPath.
            RecordFragment.albumPath = null
        }
    }
}
