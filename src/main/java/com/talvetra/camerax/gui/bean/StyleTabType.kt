package com.talvetra.camerax.gui.bean

/**
 * Integer ids of the beauty style tabs, in tab order: a style's position in the style list, where
 * the custom entry, when listed, comes first and moves the others one down (BeautyAdapter).
 * BeautyStyleMapper turns the server style ids into these and back.
 */
object StyleTabType {
    const val CUSTOM = -1
    const val AUTO = 0
    const val GIRLY = 1
    const val LOLI = 2
    const val POWER = 3
    const val YOUTH = 4
    const val ELF = 5
    const val NATURAL = 6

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
