/*
 * When a capture session is configured, stores it on the Camera20PreviewInput and starts the
 * repeating request, unless the preview's camera is null by then.
 */
package com.talvetra.camerax.media.input

import android.hardware.camera2.CameraCaptureSession

class SessionStateCallback(private val preview: Camera20PreviewInput) :
    CameraCaptureSession.StateCallback() {
    override fun onConfigured(session: CameraCaptureSession) {
        if (preview.camera == null) return

        preview.captureSession = session
        preview.startRepeatingRequest()
    }

    override fun onConfigureFailed(session: CameraCaptureSession) {
    }

}
