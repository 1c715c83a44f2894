/*
 * Constants for the capture screen: the default 4:3 frame ratio, the four aspect ratio values
 * taken from MediaConstants, and how long the face label stays shown.
 */
package com.talvetra.camerax.media

import com.talvetra.foundation.util.ScreenRatio

/**
 * 拍摄界面的常量
 */
object RecordConstants {
    /** 默认画幅 4:3 */
    val defaultScaleMode get() = ScreenRatio.ratio43
    val aspectRatio11 get() = MediaConstants.ASPECT_RATIO_1_1
    val aspectRatio43 get() = MediaConstants.ASPECT_RATIO_4_3
    val aspectRatioCircle get() = MediaConstants.ASPECT_RATIO_CIRCLE
    val aspectRatioFull get() = MediaConstants.ASPECT_RATIO_16_9
    /** 人脸标签显示 3 秒 */
    const val faceLabelShowTime = 3000L
}
