/*
 * Handler callback for the image browser: it matches a message's what code against values held on
 * the activity and either posts a page event or refreshes the adapter's photo list.
 */
package com.talvetra.camerax.gui.activity

import android.os.Handler
import android.os.Message
import com.talvetra.camerax.assets.PageEvent
import com.talvetra.foundation.util.event.EventPoster

class ImageBrowseMessageHandler(private val activity: ImageBrowseActivity): Handler.Callback {
    override fun handleMessage(msg: Message?): Boolean {
        when(msg!!.what) {
            activity.mFirstVisiblePos -> {
                EventPoster.post(PageEvent(activity.mCurrentIndex))
            }

            activity.startPlayVideoCode -> {
                //刷新可播放的视频数据
                activity.mAdapter?.updatePhotos(activity.mList, activity.imgUrls)
            }

            activity.deleteVideoStartPlayCode -> {
                EventPoster.post(PageEvent(activity.mLastVisiblePos))
            }
        }
        // Returning true marks every message handled, matched or not.
        return true
    }
}
