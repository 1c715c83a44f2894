/*
 * A single shared frame consumer that passes each changed MMCVInfo to
 * FaceDetectHelper.obtainDetectConfig.
 */
package com.talvetra.camerax.gui.fragment

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.media.FrameDispatcher

/**
 * 人脸数据变化监听器
 */
object FaceDataListener : FrameDispatcher.FrameConsumer {

    override fun onFaceDataChanged(info: MMCVInfo) {
        val faceDetect = FaceDetectHelper.getInstanceLazy()
        faceDetect.obtainDetectConfig(info)
    }

}
