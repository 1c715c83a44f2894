package com.talvetra.camerax

/**
 * Log tag of the recorder presenter and the GPU level check.
 */
class LogTags2 {
    companion object {
        val tag = "CameraX-Recorder"
    }
}
