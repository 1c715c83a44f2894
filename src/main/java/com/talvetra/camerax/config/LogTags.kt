package com.talvetra.camerax.config

/**
 * Log tag of the camera input.
 */
object LogTags {
    fun cameraTag() = "CameraX-Camera"
}
