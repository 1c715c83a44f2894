/*
 * Computes the rotation that makes a camera's preview upright for a given display rotation and
 * camera id.
 */
package com.talvetra.camerax.media.utils

import android.hardware.Camera
import android.os.Build

object CameraOrientationHelper {

    private var histogram = IntArray(256)

    fun determineDisplayOrientation(degrees: Int, selectedCameraId: Int): Int {
        var displayOrientation = 0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(selectedCameraId, cameraInfo)
            // Front cameras add the display rotation, and back cameras subtract it, with 360 added
            // to stay non-negative: a back sensor at 90 with a display at 90 gives 0.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (cameraInfo.orientation + degrees) % 360
            } else {
                displayOrientation = (cameraInfo.orientation - degrees + 360) % 360
            }
        }
        return displayOrientation
    }

}
