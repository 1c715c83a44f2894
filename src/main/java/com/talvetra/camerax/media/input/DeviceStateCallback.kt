/*
 * Handles camera device state changes for the preview input. Every callback releases the input's
 * camera lock and sets its opened flag. On opening, the device is stored and a capture session is
 * created before orientation and render size are applied.
 */
package com.talvetra.camerax.media.input

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import com.talvetra.baseutil.LogUtil

internal class DeviceStateCallback(private val input: Camera20PreviewInput, private val cameraId: String) : CameraDevice.StateCallback(){

    override fun onOpened(camera: CameraDevice) {
        input.cameraOpened = true
        input.cameraLock.release()
        input.camera = camera
        try {
            input.createCaptureSession()


            // Id "0" uses the display rotation as is, with mode 1. Any other id uses 360 minus the
            // rotation, with mode 3: rotation 90 gives 270, and rotation 0 gives 360.
            if (cameraId == "0") {

                input.setCameraOrientation(input.computeDisplayRotation())
                input. setOrientationMode(1)
            } else {

                input.setCameraOrientation(360 - input.computeDisplayRotation())
                input.setOrientationMode(3)
            }
            // A sensor at 90 or 270 degrees swaps the configured preview width and height, so
            // 1280x720 becomes a 720x1280 render size.
            if (input.sensorOrientation == 90 || input.sensorOrientation == 270) {
                input.setRenderSize(input.config.previewVideoHeight, input.config.previewVideoWidth)
            } else {
                input.setRenderSize(input.config.previewVideoWidth, input.config.previewVideoHeight)
            }

        } catch (e: CameraAccessException) {
            // Session failure is logged and the camera is closed and marked not opened.
            e.printStackTrace()
            input.cameraOpened = false
            camera.close()
        }

    }

    override fun onDisconnected(camera: CameraDevice) {
        input.cameraLock.release()
        input.cameraOpened = false
        camera.close()
    }

    override fun onError(camera: CameraDevice, error: Int) {
        input.cameraLock.release()
        input.cameraOpened = false
        LogUtil.log(Camera20PreviewInput.tag, "onError$error")
        camera.close()
    }
}
