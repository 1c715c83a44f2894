/*
 * Supplies fixed log tag strings, some as constants and some as getters; several names, such as
 * Log.tag and Log.logTag, return the same value.
 */
package com.talvetra.camerax

/**
 * Log tags of the camera, face and resource code, grouped by subject.
 */
object CameraXConstants {

    const val logTag = "CameraX"

    fun getTag() = logTag

    object Log {
        const val tag = "CameraX-Media"
        const val logTag = tag
    }

    object LogTag {
        fun getRotateFaceTag() = "CameraX-RotateFace"
        fun getFaceAttributeTag() = "CameraX-FaceAttribute"
    }

    object LogTags {
        const val FACE = "CameraX-Face"

        /**
         * Renames the JVM getter to tagValue, because the default getter, getTag(), would clash
         * with the getTag() function below, which has the same JVM signature.
         */
        @get:JvmName("tagValue")
        val tag = FACE

        fun getTag() = FACE
    }

    object RecorderLogTag {
        fun recorderTag() = "CameraX-Recorder"
    }

    object SegmentLog {
        fun getTag() = "CameraX-Segment"
    }
}
