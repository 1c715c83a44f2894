/*
 * Stores the captured bytes in the preview's pictureMMCVInfo, which must be non-null, and passes
 * it to the optional picture listener.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera

internal class PictureResultCallback(private val preview: CameraPreviewInput) :
    Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        preview.pictureMMCVInfo!!.frameData = data
        preview.pictureListener?.onPictureTaken(preview.pictureMMCVInfo!!)

    }

}
