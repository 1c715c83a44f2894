/*
 * Shares the photo at the clicked position of the activity's faceDetailList by handing a
 * shareImgFile call to ThreadPools.rightNowExecutor, instead of running it inside the click
 * callback.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.view.adapter.IAlbumDokiItemClickListener
import com.talvetra.foundation.thread.ThreadPools

class FaceExportItemClickListener(private val activity: FaceExportActivity) : IAlbumDokiItemClickListener {

    override fun onItemClick(position: Int) {
        ThreadPools.rightNowExecutor.execute {
            activity.shareImgFile(activity, activity.faceDetailList[position].path)
        }
    }

}
