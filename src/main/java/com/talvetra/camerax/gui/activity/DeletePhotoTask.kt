package com.talvetra.camerax.gui.activity

import android.content.Intent
import android.net.Uri
import android.os.Message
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

        val bean = activity.list[position] as BasePhotoBean
        var filepath = ""
        // Only phone beans give a path; other beans leave the file steps to be skipped if no file
        // is found.
        if (bean is PhonePhotoBean) {
            filepath = bean.path
        }


        val file = File(filepath)
        if (file.exists()) {
            val loacalIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            loacalIntent.data = uri
            activity.sendBroadcast(loacalIntent)
            // Face records are read from the file's EXIF maker note, so the database is updated
            // before the file is deleted.
            ImageMetaDataHelper.getInstanceLazy()
                    .readImageMetaDataUseExif(file)
                    .imageMakerNoteBean
                    ?.faces?.forEach {
                AlbumHelper.instance.updateFaceFromDb(it.localIdentifier)
            }
            file.delete()
            MDLog.i("DeletePhoto", "\u6587\u4ef6\u5220\u9664\u6210\u529f")
            AlbumHelper.instance.deletePhotoFromPhoneDb(filepath)
            MDLog.i("DeletePhoto", "\u6570\u636e\u5e93\u5220\u9664\u6210\u529f")
            activity.list.removeAt(position)

            // imgUrls holds a window that starts at mCurrentPosition. Its entry is removed only if
            // position falls inside that window. For example, mCurrentPosition 3 with 5 urls maps
            // positions 3 to 7 onto indexes 0 to 4.
            if (activity.mCurrentPosition <= position && activity.mCurrentPosition + activity.imgUrls!!.size - 1 >= position) {
                activity.imgUrls!!.removeAt(position - activity.mCurrentPosition)
            }
            MDLog.i("DeletePhoto", "\u96c6\u5408\u5220\u9664\u6210\u529f")
        }
        // After the removal, a position equal to size means the last item went, so the last
        // visible position moves back one.
        if (position == activity.list.size) {
            activity.mLastVisiblePos = position - 1
        } else {
            activity.mLastVisiblePos = position
        }
        // A new pooled Message is taken for each send, because a sent one belongs to the queue.
        var msg = Message.obtain()
        msg.what = activity.startPlayVideoCode
        activity.mHandler.sendMessage(msg)
        MDLog.i("DeletePhoto", "\u66f4\u65b0\u6570\u636e\u6210\u529f")
        EventPoster.post(PhotoListEvent(activity.list))
        msg = Message.obtain()
        msg.what = activity.deleteVideoStartPlayCode
        // Sent 200 ms after the first message and the list event.
        activity.mHandler.sendMessageDelayed(msg, 200)
        // An empty list leaves nothing to browse, so the screen closes.
        if(activity.list.isEmpty()){
            activity.finish()
        }
    }
}
