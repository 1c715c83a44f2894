package com.talvetra.camerax.gui.activity

import android.content.Intent
import android.net.Uri
import com.talvetra.camerax.assets.PageEvent
import com.talvetra.camerax.assets.PhotoListEvent
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.gui.db.BasePhotoBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.mdlog.MDLog
import java.io.File

/**
 * Deletes the photo at position from disk, the phone database and the browse lists, then tells the
 * pager to refresh.
 */
class DeletePhotoTask(private val activity: ImageBrowseActivity, private val position: Int) : Runnable {

    override fun run() {

        val bean = activity.mList[position]
        var filepath = ""
        // Only phone beans give a path; other beans leave the file steps to be skipped if no file
        // is found.
        if (bean is PhonePhotoBean) {
            filepath = bean.path
        }


        val file = File(filepath)
        if (file.exists()) {
            val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            scanIntent.data = uri
            activity.sendBroadcast(scanIntent)
            // Face records are read from the file's XMP metadata, where the app's save writes its
            // faces, so the database is updated before the file is deleted.
            ImageMetaDataHelper.getInstanceLazy()
                    .readImageMetaData(filepath)
                    .imageMakerNoteBean
                    ?.faces?.forEach {
                AlbumHelper.instance.updateFaceFromDb(it.localIdentifier)
            }
            file.delete()
            MDLog.i("DeletePhoto", "\u6587\u4ef6\u5220\u9664\u6210\u529f")
            AlbumHelper.instance.deletePhotoFromPhoneDb(filepath)
            MDLog.i("DeletePhoto", "\u6570\u636e\u5e93\u5220\u9664\u6210\u529f")
            // The pager reads its lists on the UI thread, so they change there; the posts below
            // run in order.
            activity.mHandler.post {
                activity.mList.removeAt(position)

                // imgUrls holds a window that starts at mCurrentPosition. Its entry is removed only if
                // position falls inside that window. For example, mCurrentPosition 3 with 5 urls maps
                // positions 3 to 7 onto indexes 0 to 4.
                if (activity.mCurrentPosition <= position && activity.mCurrentPosition + activity.imgUrls!!.size - 1 >= position) {
                    activity.imgUrls!!.removeAt(position - activity.mCurrentPosition)
                }
                MDLog.i("DeletePhoto", "\u96c6\u5408\u5220\u9664\u6210\u529f")
            }
        }
        activity.mHandler.post {
            // After the removal, a position equal to size means the last item went, so the last
            // visible position moves back one.
            if (position == activity.mList.size) {
                activity.mLastVisiblePos = position - 1
            } else {
                activity.mLastVisiblePos = position
            }
            // The pager rebuilds its pages from the lists.
            activity.mAdapter?.updatePhotos(activity.mList, activity.imgUrls)
            MDLog.i("DeletePhoto", "\u66f4\u65b0\u6570\u636e\u6210\u529f")
            EventPoster.post(PhotoListEvent(activity.mList))
            // The page event comes 200 ms after the refresh and the list event.
            activity.mHandler.postDelayed({ EventPoster.post(PageEvent(activity.mLastVisiblePos)) }, 200)
            // An empty list leaves nothing to browse, so the screen closes.
            if(activity.mList.isEmpty()){
                activity.finish()
            }
        }
    }
}
