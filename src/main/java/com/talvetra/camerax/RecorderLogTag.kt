package com.talvetra.camerax

/**
 * Log tag of the recorder presenter and the GPU level check.
 */
class RecorderLogTag {
    companion object {
        val tag = "CameraX-Recorder"
    }
}
