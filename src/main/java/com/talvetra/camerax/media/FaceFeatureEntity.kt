package com.talvetra.camerax.media

import com.core.glcore.cv.MMCVInfo

/**
 * The features of the faces of one frame (small 1k and big 10k, one entry per face) with the frame
 * they were taken from.
 */
class FaceFeatureEntity(val faceData1k: Array<FloatArray>?, val faceData10k: Array<ByteArray>?) {
    var mmcvInfo: MMCVInfo? = null
    var format = 0
    /** Bytes per pixel of the frame data: 4 for RGBA, 1 for YUV. */
    var channels = 1
    var mode = 0

    var dataType: Int
        get() = channels
        set(value) {
            channels = value
        }

    val faceData10K: Array<ByteArray>?
        get() = faceData10k

    val width: Int
        get() = mmcvInfo?.width ?: 0

    val height: Int
        get() = mmcvInfo?.height ?: 0
}
