/*
 * Defines how the app saves photos and videos to the device gallery, reads phone photos and
 * videos, and keeps a face database in step with them. Each read comes in a blocking form that
 * returns a list, and some also come in an async form that reports through IAlbumDataListener.
 */
package com.talvetra.camerax.foundation.gui.interfaces

import android.graphics.Bitmap
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.gui.db.DokiFaceBean
import com.talvetra.camerax.gui.db.PhonePhotoBean
import com.talvetra.camerax.media.entity.FaceParameter

interface IAlbumHelper {
    fun insertPhotoToGallery(metaDataBean: ImageMetaDataBean, bitmap: Bitmap, index: Int = 0): String

    fun insertVideoToGallery(path: String, duration: Long): String

    fun getPhonePhotos(): List<PhonePhotoBean>

    /**
     * Unlike the other list queries, this one may return null.
     */
    fun getPhonePhotosLimitTime(startTime: Long, endTime: Long): List<PhonePhotoBean>?

    fun getFacePhotos(id: String): List<PhonePhotoBean>

    fun asyncGetPhonePhotos(listener: IAlbumDataListener<PhonePhotoBean>?)

    /**
     * degree defaults to zero, so callers with unrotated bitmaps can leave it out.
     */
    fun insertFaceToDb(
        faces: List<FaceParameter>,
        bitmap: Bitmap,
        degree: Float = 0.0f
    )

    fun getPhonePhotosAndVideos(): List<PhonePhotoBean>

    fun asyncGetDokiFaces(listener: IAlbumDataListener<DokiFaceBean>?)

    fun deleteFaceFromDb(id: String)

    fun getDokiFaces(): List<DokiFaceBean>

    fun deletePhotoFromPhoneDb(path: String)

    fun updateFaceFromDb(id: String)
}
