/*
 * Mutable holder for one makeup layer; setIntensity only writes value and does not clamp it to the
 * 0..1 range.
 */
package com.talvetra.camerax.media.entity

/**
 * 一个妆容图层：资源 id、名称、目录、强度和资源配置
 */
class MakeupLayer {
    var id: String? = null
    var name: String? = null
    /** 资源目录，以分隔符结尾 */
    var path: String? = null
    /** 强度 0..1 */
    var value: Float = 0f
    var metaData: MakeMetaData? = null

    fun setIntensity(intensity: Float) {
        value = intensity
    }
}
