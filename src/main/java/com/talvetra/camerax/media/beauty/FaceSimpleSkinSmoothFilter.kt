/*
 * Skin smoothing built on the normal skin config. setSmoothLevel stores a level that starts at 1.
 */
package com.talvetra.camerax.media.beauty

import com.talvetra.camerax.media.filter.beautiful.skin.normal.SkinFilterConfig

/**
 * 简单磨皮：固定配置，磨皮程度再乘以 smoothLevel
 */
class FaceSimpleSkinSmoothFilter : SkinFilterConfig(SkinFilterConfig.normalConfig()) {

    private var smoothLevel = 1f

    fun setSmoothLevel(level: Float) {
        smoothLevel = level
    }
}
