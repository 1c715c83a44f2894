/*
 * Names the map keys of makeup layers, with alias getters that return the same strings. It exposes
 * a subset again for event tracking, and the whole object under two property names for the makeup
 * filters.
 */
package com.talvetra.camerax.media

/**
 * 妆容图层的 key（FaceParameter.makeUp.layers 的 key）
 */
object MakeupLayerKeys {
    fun defaultKey() = "default"
    fun beautyKey() = "beauty"
    fun blushKey() = "blush"
    fun eyeShadowKey() = "eyeShadow"
    fun eyebrowKey() = "eyebrow"
    fun eyelashKey() = "eyelash"
    fun eyelinerKey() = "eyeliner"
    fun lipGlossKey() = "lipGloss"
    fun lipStickKey() = "lipStick"
    fun lipsKey() = "lips"
    fun lipsSharpenKey() = "lipsSharpen"
    fun eyeKey() = "eye"
    fun getEyesAreaKey() = "eyesArea"
    fun pupilKey() = "pupil"
    fun eyeSparkleKey() = "eyeSparkle"
    /**
     * eyeBrowKey, shadowKey and eyesAreaKey return the same strings as eyebrowKey, eyeShadowKey
     * and getEyesAreaKey, so either spelling addresses one layer.
     */
    fun eyeBrowKey() = eyebrowKey()
    fun shadowKey() = eyeShadowKey()
    fun eyesAreaKey() = getEyesAreaKey()
}

/**
 * 埋点用的妆容图层类型，与 MakeupLayerKeys 相同
 */
object MakeupLayerTypes {
    val blush get() = MakeupLayerKeys.blushKey()
    val eyebrow get() = MakeupLayerKeys.eyebrowKey()
    val eyelash get() = MakeupLayerKeys.eyelashKey()
    val eyeliner get() = MakeupLayerKeys.eyelinerKey()
    val lipGloss get() = MakeupLayerKeys.lipGlossKey()
    val lipstick get() = MakeupLayerKeys.lipStickKey()
    /**
     * Face shape is reported under the beauty layer key rather than a key of its own.
     */
    val faceShape get() = MakeupLayerKeys.beautyKey()
}

object MakeupConfig2 {
    /** The layer keys, under the name the makeup filters use. */
    val MakeupLayerKeys = com.talvetra.camerax.media.MakeupLayerKeys
    val layerKeys = com.talvetra.camerax.media.MakeupLayerKeys
}
