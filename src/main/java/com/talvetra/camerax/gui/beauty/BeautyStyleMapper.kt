/*
 * Translates beauty style ids between their string form and StyleTabType integer codes. getStyle
 * and getStyleId are mirror lookups over eight pairs, CUSTOM through NATURAL, and each falls back
 * to AUTO for any other input.
 */
package com.talvetra.camerax.gui.beauty

import com.talvetra.camerax.gui.bean.StyleTabType

object  BeautyStyleMapper {
    val NONE = ""
    val CUSTOM = "custom"
    val AUTO = "auto"
    val GIRLY = "girly"
    /**
     * getStyle matches "loli2" only, so plain "loli" falls through to AUTO.
     */
    val LOLI = "loli2"
    val POWER = "power"
    val YOUTH = "youth"
    val ELF = "elf"
    val NATURAL = "natural"
    val SWEET = "sweet"
    val COOL = "cool"
    val FRESH = "fresh"
    val CLASSIC = "classic"
    val SOFT = "soft"
    val ELEGANT = "elegant"
    val CUTE = "cute"
    val VIVID = "vivid"
    val MATURE = "mature"
    val DELICATE = "delicate"
    val BRIGHT = "bright"
    val GENTLE = "gentle"
    val CHARM = "charm"
    val GLAMOUR = "glamour"

    /**
     * This is the same string that getStyle maps to StyleTabType.CUSTOM.
     */
    fun getCustomStyleId(): String = CUSTOM

    /**
     * 根据稳定的 styleId 获取整数ID
     */
    fun getStyle(id: String): Int {
        // Matching is exact and case-sensitive, so "Custom" yields StyleTabType.AUTO, not CUSTOM.
        return when (id) {
            CUSTOM -> StyleTabType.CUSTOM
            AUTO -> StyleTabType.AUTO
            GIRLY -> StyleTabType.GIRLY
            LOLI -> StyleTabType.LOLI
            POWER -> StyleTabType.POWER
            YOUTH -> StyleTabType.YOUTH
            ELF -> StyleTabType.ELF
            NATURAL -> StyleTabType.NATURAL
            else -> StyleTabType.AUTO
        }
    }

    /**
     * 根据整数ID获取稳定的 styleId
     */
    fun getStyleId(id: Int): String {
        // Unrecognised codes, for example a negative number, return "auto" instead of failing.
        return when (id) {
            StyleTabType.CUSTOM -> CUSTOM
            StyleTabType.AUTO -> AUTO
            StyleTabType.GIRLY -> GIRLY
            StyleTabType.LOLI -> LOLI
            StyleTabType.POWER -> POWER
            StyleTabType.YOUTH -> YOUTH
            StyleTabType.ELF -> ELF
            StyleTabType.NATURAL -> NATURAL
            else -> AUTO
        }
    }
}
