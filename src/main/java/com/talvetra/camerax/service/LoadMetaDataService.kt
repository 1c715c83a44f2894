/*
 * Copies the device's MP4/3GPP videos and JPEG images from MediaStore into the local phone-photo
 * table on the IntentService worker thread, then announces that it has finished. onCreate fetches
 * the table helper before any intent is handled. onHandleIntent runs the video scan, then the
 * image scan, then posts AlbumLoadCompleteEvent, so listeners only hear of it after both kinds of
 * rows are stored. Each scan reads MediaStore rows newest-modified first and inserts only media
 * IDs the table does not yet hold; existing rows are not updated here.
 */
package com.talvetra.camerax.service

import android.app.IntentService
import android.content.Intent
import android.provider.MediaStore
import android.text.TextUtils
import com.talvetra.camerax.assets.AlbumLoadCompleteEvent
import com.talvetra.camerax.foundation.db.DBHelperFactory
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.GsonUtils
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.util.AppContextHolder
import com.talvetra.foundation.util.FileUtils

/**
 * desc   : 后台加载视频与图片
 */
class LoadMetaDataService : IntentService("LoadMetaDataService") {
    /**
     * Set in onCreate and used by the video scan, while the image scan asks DBHelperFactory for
     * the table again.
     */
    private lateinit var phonePhotoTable: DBHelperFactory.PhonePhotoHelper

    override fun onCreate() {
        super.onCreate()
        phonePhotoTable = DBHelperFactory.getPhonePhotoTable()
    }

    override fun onHandleIntent(intent: Intent?) {
        System.currentTimeMillis()
        loadVideos()
        loadImages()
        // Posted after both scans finish, whether or not anything was inserted.
        EventPoster.post(AlbumLoadCompleteEvent())
    }


    /**
     * 视频
     */
    private fun loadVideos() {
        // Selects rows whose MIME type is exactly video/mp4 or video/3gpp, so other video formats
        // are not loaded.
        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED),
            MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?",
            arrayOf("video/mp4", "video/3gpp"),
            MediaStore.Video.Media.DATE_MODIFIED + " desc ")

        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                val mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                // An existing row for this media ID means the video was stored on an earlier run,
                // so it is left unchanged.
                val bean = phonePhotoTable.getPhoto(mediaId)
                if (bean == null) {
                    val timeAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) //创建时间
                    val timeLength = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
                    val dataByte = cursor.getBlob(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                    // Builds the path from every byte of the DATA blob except the final one.
                    val path = String(dataByte, 0, dataByte.size - 1)
                    val bean = PhonePhotoBean()
                    bean.photo = false
                    bean.videoDuration = timeLength
                    bean.createTime = timeAdd
                    bean.path = path
                    bean.localId = mediaId
                    // Video rows get fixed placeholders: empty metadata and user IDs, no doki
                    // flag, and orientation 0.
                    bean.metaData = ""
                    bean.doki = false
                    bean.orientation = 0
                    bean.userIDs = ""
                    phonePhotoTable.insert(bean)

                }
            }
            } finally {
                // Closed in finally so that an exception while reading or inserting still releases
                // the cursor.
                cursor.close()
            }
        }
    }

    /**
     * 图片
     */
    private fun loadImages() {
        // The Video constants for DATA, _ID and DATE_ADDED name the same shared MediaStore columns
        // as their image counterparts, and only image/jpg or image/jpeg rows are selected.
        val cursor = AppContextHolder.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Video.Media.DATE_ADDED),
            MediaStore.Video.Media.MIME_TYPE + "=? or " + MediaStore.Video.Media.MIME_TYPE + "=?",
            arrayOf("image/jpg", "image/jpeg"),
            MediaStore.Images.Media.DATE_MODIFIED + " desc ")
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                val col = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                val picPath = String(col, 0, col.size - 1)
                // Unlike the video scan, an image whose file is no longer on disk is skipped
                // before the database lookup, so it is never inserted.
                if (!FileUtils.exists(picPath)) {
                    continue
                }
                val mediaId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID))
                val bean = DBHelperFactory.getPhonePhotoTable().getPhoto(mediaId)
                if (bean == null) {
                    val timeAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) //创建时间
                    val orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION))
                    val phonePhotoBean = PhonePhotoBean()
                    phonePhotoBean.photo = true
                    phonePhotoBean.videoDuration = 0
                    phonePhotoBean.createTime = timeAdd
                    phonePhotoBean.path = picPath
                    phonePhotoBean.localId = mediaId
                    val imageMetaData = ImageMetaDataHelper.instance.readImageMetaData(picPath)
                    val strMetaData = GsonUtils.toJsonString(imageMetaData)
                    // Backslash-escapes every double quote in the JSON, so {"make":"X"} is stored
                    // as {\"make\":\"X\"}.
                    phonePhotoBean.metaData = strMetaData.replace("\"", "\\\"")
                    val make: Boolean
                    if (!TextUtils.isEmpty(imageMetaData.make)) {
                        // Case-insensitive match against the configured make: a make of "ABC" with
                        // a configured "abc" sets doki to true, while an empty or null make leaves
                        // it false.
                        make = TextUtils.equals(imageMetaData.make.toLowerCase(), AppConfig.instance.metaDataMake.toLowerCase())
                    } else {
                        make = false
                    }
                    phonePhotoBean.doki = make
                    phonePhotoBean.orientation = orientation
                    phonePhotoBean.userIDs = ""
                    DBHelperFactory.getPhonePhotoTable().insert(phonePhotoBean)
                }

            }
            } finally {
                cursor.close()
            }
        }
    }

}
