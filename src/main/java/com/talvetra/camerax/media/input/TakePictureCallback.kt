/*
 * Handles a finished capture: notifies the preview, hands pictureMMCVInfo with the bytes to the
 * optional listener, then clears isPictureCaptureInProgress.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera
import com.talvetra.mdlog.MDLog
import com.talvetra.camerax.config.LogTags

internal class TakePictureCallback(private val preview: CameraPreviewInput) :
    Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        preview.onPictureCaptured()
        preview.pictureMMCVInfo!!.frameData = data
        val info = preview.pictureMMCVInfo
        // Clearing the field before the listener runs stops FrameTask from updating this info
        // object.
        preview.pictureMMCVInfo = null
        preview.pictureListener?.onPictureTaken(info!!)
        MDLog.i(LogTags.cameraTag(), "takePicture jpeg callback")

        preview.isPictureCaptureInProgress.set(false)
    }
}
