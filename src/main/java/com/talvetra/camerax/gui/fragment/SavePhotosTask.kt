/*
 * Runnable that writes each photo in photoList to the gallery. For each photo it rotates by
 * cameraDegree minus 90, builds metadata from the face-detection filter parameters, inserts the
 * image, writes its metadata and records the faces in the database. It then signals success or
 * failure through the fragment's handler. The finally block clears isSaving and the face
 * parameters and tracks the save whether or not an exception occurred.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.TextUtils
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.TextEvent
import com.talvetra.camerax.LogTags
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.foundation.gui.view.CXSaveButton
import com.talvetra.camerax.foundation.device.CrashReporter
import com.talvetra.camerax.foundation.album.AlbumHelper
import com.talvetra.camerax.foundation.album.ImageMetaDataHelper
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.mdlog.MDLog
import java.io.File

internal class SavePhotosTask(private val fragment: PhotoPreviewFragment) : Runnable{
    override fun run() {
        try {
            // Holds the last non-empty inserted path. If it stays empty, no photo was saved and
            // the task reports SAVE_PICTURE_FAIL.
            var message = ""
            val singleFaceProcessFilterParameters = FilterConfigHelper.instance.faceDetectCompleteParameters
            for (index in 0 until fragment.photoList.size) {
                val bitmap = fragment.photoList[index]
                val newBitmap: Bitmap
                // For example, a cameraDegree of 90 gives 0 and the bitmap is used as is, while
                // 270 gives a 180 degree rotation.
                val degree = fragment.cameraDegree - 90
                if (degree != 0.0f) {
                    val m = Matrix()
                    m.postRotate(degree)
                    newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
                }else{
                    newBitmap = bitmap
                }
                val exif: ImageMetaDataBean = ImageMetaDataHelper.instanceLazy.buildImageMetaData(singleFaceProcessFilterParameters.toList(),newBitmap.width, newBitmap .height)
                val insertFilePath = AlbumHelper.instance.insertPhotoToGallery(exif,newBitmap ,index)
                ImageMetaDataHelper.instanceLazy.writeImageMetaData(File(insertFilePath), exif)
                // Face records take the unrotated bitmap together with the rotation angle.
                AlbumHelper.instance.insertFaceToDb(singleFaceProcessFilterParameters.toList(), bitmap, fragment.cameraDegree - 90)

                if (!TextUtils.isEmpty(insertFilePath)) {
                    message = insertFilePath
                }
            }
            if (!TextUtils.isEmpty(message)) {
                EventPoster.post(TextEvent(message))
                var saveButton = fragment.mRootView!!.findViewById(R.id.saveButton) as CXSaveButton?
                if (saveButton != null){
                    saveButton.setSaveFinished(true)
                }
                // Success is posted 100 ms later, after the save button has been marked finished.
                fragment.handler.sendMessageDelayed(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_SUCCESS), 100)
            } else {
                fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_FAIL))
            }
        }catch (e: Exception){
            MDLog.printErrStackTrace(LogTags.photoTag, e)
            fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.SAVE_PICTURE_FAIL))
            CrashReporter.instance.reportException(e)
        }finally {
            fragment.isSaving = false
            fragment.removeFaceParameters()
            EventTracker.trackSaveShot()
        }
    }
}
