/*
 * Defines three FrameDispatcher consumers that decide what happens to each frame's face data. The
 * shared object hands the frame to PhotoDetectHelper. The no-op object drops it. FaceDataCallback
 * passes the frame on together with the feature arrays it was constructed with.
 */
package com.talvetra.camerax.media.pipeline

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.PhotoDetectHelper
import com.talvetra.camerax.media.FrameDispatcher

/** 拍照处理：每帧的人脸数据交给图片人脸识别 */
internal object SurfaceCallbackHolder : FrameDispatcher.FrameConsumer {
    override fun onFaceDataChanged(frame: MMCVInfo) {
        PhotoDetectHelper.instance.obtainDetectConfig(frame)
    }
}

/** 只显示图片，不识别人脸 */
internal object NoopCallback : FrameDispatcher.FrameConsumer {
    override fun onFaceDataChanged(frame: MMCVInfo) {
    }
}

/** 重新编辑：用图片元数据里保存的人脸特征识别用户 */
internal class FaceDataCallback(private val rawFaceDatas: Array<ByteArray>) : FrameDispatcher.FrameConsumer {
    override fun onFaceDataChanged(frame: MMCVInfo) {
        PhotoDetectHelper.instance.obtainDetectConfig(frame, rawFaceDatas)
    }
}
