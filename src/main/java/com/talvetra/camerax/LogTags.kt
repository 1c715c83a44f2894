package com.talvetra.camerax

/**
 * Log tags of the face matching, photo, resource and A/B test code.
 */
object LogTags {
    const val TAG = "CameraX-FaceInfo"
    const val tag = TAG
    const val photoTag = "CameraX-Photo"
    const val resourceTag = "CameraX-Resource"

    fun getAbTestTag() = "CameraX-AbTest"
}
