/*
 * Nested defaults; a missing blend mode falls back to "normal".
 */
package com.talvetra.camerax.media.makeup

/**
 * 妆容资源未给出参数时的默认值
 */
object MakeupDefaults {
    object BlendModeDefaults {
        fun defaultBlendMode() = "normal"
    }
}
