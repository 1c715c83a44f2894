/*
 * Writes PhotoPreviewFragment's bitmaps as JPEG temp files, then calls sharePhoto. When not
 * sharing, it renders photoGroup through imageProcessor and maps the result to one fixed path;
 * when sharing, it maps each photoList bitmap to a numbered path. Every entry of savedPaths is
 * then written at quality 100, and failures are posted as SHARE_PICTURE_FAIL on the fragment's
 * handler.
 */
package com.talvetra.camerax.gui.fragment

import android.graphics.Bitmap
import com.talvetra.camerax.foundation.device.CrashReporter
import com.talvetra.camerax.foundation.device.StoragePaths
import java.io.File
import java.io.FileOutputStream

/**
 * 保存所有bitmap
 */
internal class SaveBitmapsRunnable(private val photoPreviewFragment: PhotoPreviewFragment) : Runnable {

    /**
     * Any exception below is caught, reported and answered with SHARE_PICTURE_FAIL, and in that case
     * sharePhoto is not reached.
     */
    override fun run() {
        var index = 0
        try {
            if (!photoPreviewFragment.isSharing) {
                // A null processor makes the !! throw, which lands in the catch below; a null
                // imageProcessor just yields no bitmap and no new entry.
                val tempFrameBuffer = photoPreviewFragment.imageProcessor?.processFilterBitmap(photoPreviewFragment.processor!!.photoGroup, false)
                if (tempFrameBuffer != null && !tempFrameBuffer.isRecycled)
                    // savedPaths is not cleared here, so any entries already in it are written
                    // again with this one, and the fixed name is overwritten on each run.
                    photoPreviewFragment.savedPaths[tempFrameBuffer] = StoragePaths.getTempVideoDirPath() + File.separator + "temp_CameraX.jpg"
            }else {
                for (bitmap in photoPreviewFragment.photoList) {
                    // With three bitmaps the paths end in temp_CameraX_0.jpg, temp_CameraX_1.jpg
                    // and temp_CameraX_2.jpg; the same Bitmap listed twice keeps only its later
                    // path.
                    photoPreviewFragment.savedPaths[bitmap] = StoragePaths.getTempVideoDirPath() + File.separator + "temp_CameraX_" + index + ".jpg"
                    index++
                }
            }
            for ((key, value) in photoPreviewFragment.savedPaths) {
                val saveFile = File(value)
                // Parent directories are made first, since createNewFile throws an IOException
                // when the parent is missing.
                if (!saveFile.parentFile.exists()) {
                    saveFile.parentFile.mkdirs()
                }
                if (!saveFile.exists()) {
                    saveFile.createNewFile()
                }
                if (!key.isRecycled) {
                    // use closes the stream even when compress throws, and the exception then
                    // reaches the catch.
                    FileOutputStream(saveFile).use { fout ->
                        key.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                        fout.flush()
                    }
                } else {
                    // A recycled bitmap's file is removed and SHARE_PICTURE_FAIL is sent, but the loop
                    // goes on and sharePhoto still runs.
                    saveFile.delete()
                    photoPreviewFragment.handler.sendMessage(photoPreviewFragment.handler.obtainMessage(photoPreviewFragment.SHARE_PICTURE_FAIL))
                }
            }
            photoPreviewFragment.sharePhoto()
        } catch (e: Exception) {
            photoPreviewFragment.handler.sendMessage(photoPreviewFragment.handler.obtainMessage(photoPreviewFragment.SHARE_PICTURE_FAIL))
            CrashReporter.getInstance().reportException(e)
        }
    }
}
