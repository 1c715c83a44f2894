/*
 * A config-driven skin smoothing filter that switches itself to capture mode on construction,
 * which selects the capture program type.
 */
package com.talvetra.camerax.media.filter.beautiful.skin.capture

import com.talvetra.camerax.media.filter.beautiful.skin.normal.SkinFilterConfig

/**
 * 拍照用的磨皮：始终按拍照精度处理
 */
class CXFaceCaptureSkinSmoothFilter(config: SkinFilterConfig.Config) : SkinFilterConfig(config) {
    init {
        setIsCapturing(true)
    }
}
