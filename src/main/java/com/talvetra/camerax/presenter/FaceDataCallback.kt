/*
 * Each face-data update from the frame dispatcher goes to obtainDetectConfig on the shared
 * FaceDetectHelper instance.
 */
package com.talvetra.camerax.presenter

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.media.FrameDispatcher

internal object FaceDataCallback : FrameDispatcher.FrameConsumer {

    override fun onFaceDataChanged(data: MMCVInfo) {
        val detectHelper = FaceDetectHelper.instance
        detectHelper.obtainDetectConfig(data)
    }
}
