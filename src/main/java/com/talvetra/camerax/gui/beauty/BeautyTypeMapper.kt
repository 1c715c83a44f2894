package com.talvetra.camerax.gui.beauty

/**
 * Keys of the fine-tuning beauty items. "normal" items slide from 0, "dual" items slide both ways
 * from the middle, and the special item has its own bar.
 */
object BeautyTypeMapper {
    const val SPECIAL_TYPE = "special"
    const val NORMAL_TYPE_1 = "normal_1"
    const val NORMAL_TYPE_2 = "normal_2"
    const val NORMAL_TYPE_3 = "normal_3"
    const val NORMAL_TYPE_4 = "normal_4"
    const val NORMAL_TYPE_5 = "normal_5"
    const val NORMAL_TYPE_6 = "normal_6"
    const val NORMAL_TYPE_7 = "normal_7"
    const val NORMAL_TYPE_8 = "normal_8"
    const val NORMAL_TYPE_9 = "normal_9"
    const val NORMAL_TYPE_10 = "normal_10"
    const val DUAL_TYPE_1 = "dual_1"
    const val DUAL_TYPE_2 = "dual_2"
    const val DUAL_TYPE_3 = "dual_3"
    const val DUAL_TYPE_4 = "dual_4"
    const val DUAL_TYPE_5 = "dual_5"
    const val DUAL_TYPE_6 = "dual_6"
    const val DUAL_TYPE_7 = "dual_7"
    const val DUAL_TYPE_8 = "dual_8"
    const val DUAL_TYPE_9 = "dual_9"
    const val DUAL_TYPE_10 = "dual_10"
    const val DUAL_TYPE_11 = "dual_11"
    const val DUAL_TYPE_12 = "dual_12"
    const val DEFAULT_TYPE = SPECIAL_TYPE
}
