/*
 * Forwards camera-set events to the optional wrapped listener, then clears the preview's
 * focusOnCenter flag once that listener has returned.
 */
package com.talvetra.camerax.media.input

import android.hardware.Camera
import com.core.glcore.camera.ICamera

internal class CameraSetListenerWrapper(
    private val preview: CameraPreviewInput,
    private val listener: ICamera.onCameraSetListener?
) : ICamera.onCameraSetListener {
    override fun onCameraSet(camera: Camera?) {
        listener?.onCameraSet(camera)
        preview.focusOnCenter = false
    }
}
