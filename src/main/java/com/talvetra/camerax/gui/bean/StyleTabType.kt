package com.talvetra.camerax.gui.bean

/**
 * Integer ids of the beauty style tabs, in tab order. BeautyStyleMapper turns the server style ids
 * into these and back.
 */
object StyleTabType {
    const val CUSTOM = 0
    const val AUTO = 1
    const val GIRLY = 2
    const val LOLI = 3
    const val POWER = 4
    const val YOUTH = 5
    const val ELF = 6
    const val NATURAL = 7

    /** The style a face has when the user built it by hand. */
    const val CUSTOM_STYLE = CUSTOM

    /** The style a newly found face starts with. */
    const val defaultStyle = AUTO

    /** The style whose face shaping is strongest (skin and warp targets in FaceAdaptiveHelper). */
    @JvmStatic
    fun strongStyle() = POWER

    /** The style with the lightest face shaping. */
    @JvmStatic
    fun lightStyle() = NATURAL
}
