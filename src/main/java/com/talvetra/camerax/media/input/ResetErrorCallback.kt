/*
 * Relays each camera error through the preview's postEvent, when one is set, as event 16640
 * carrying the error code.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera

class ResetErrorCallback(private val preview: CameraPreviewInput) :
    Camera.ErrorCallback {
    override fun onError(error: Int, camera: Camera) {
        if (preview.postEvent != null) {
            preview.postEvent!!.send(16640, error, 0, this)
        }
    }

}
