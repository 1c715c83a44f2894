package com.talvetra.camerax.media

import com.core.glcore.cv.MMCVInfo

/**
 * The features of every face of one frame: the 10k feature bytes and their 1k float form (row i
 * is face i of the frame), with the frame and the image format and step ratio they came from.
 */
class FaceFeatureEntity(var faceData1k: Array<FloatArray>?, data10k: Array<out ByteArray?>?) {
    /** Null when a face of the frame has no features. */
    @Suppress("UNCHECKED_CAST")
    var faceData10k: Array<ByteArray>? = if (data10k == null || data10k.any { it == null }) null else data10k as Array<ByteArray>

    var mmcvInfo: MMCVInfo? = null
    var format: Int = 0
    /** Step ratio of the image data: 4 for format 4 (RGBA), else 1. */
    var channels: Int = 1
    var mode = 0

    var faceData10K: Array<ByteArray>?
        get() = faceData10k
        set(value) { faceData10k = value }
    var dataType: Int
        get() = channels
        set(value) { channels = value }

    val width: Int
        get() = mmcvInfo?.width ?: 0

    val height: Int
        get() = mmcvInfo?.height ?: 0
}
