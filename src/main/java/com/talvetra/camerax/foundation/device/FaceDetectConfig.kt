package com.talvetra.camerax.foundation.device

import com.talvetra.camerax.config.AppConfig

/**
 * Face recognition on the preview: a face unmatched this many times in a row becomes a new user,
 * matches use the app-wide similarity threshold, and the head pose is checked in the background.
 */
object FaceDetectConfig {
    const val maxFaceCount = 3
    const val similarThreshold = AppConfig.similarThreshold
    const val addBackgroundFaceChecker = true
}
