/*
 * Forwards the camera from the camera layer to the recorder's own camera-set listener, then keeps
 * that camera on the recorder as camera1Device.
 */
package com.talvetra.camerax.media

import android.hardware.Camera
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.dorviria.pipline.config.RecordParameters

class CameraSetListener(
    private val camRecorder: CamRecorderImpl,
    private val pipelineConfig: RecordParameters,
    private val mrConfig: MRConfig
) : ICamera.onCameraSetListener {
    override fun onCameraSet(camera: Camera?) {
        camRecorder.cameraSetListener?.onCameraSet(camera)
        // Stored after the forward, so the outer listener runs before camera1Device changes, and a
        // null camera is stored as well.
        camRecorder.camera1Device = camera
    }
}
