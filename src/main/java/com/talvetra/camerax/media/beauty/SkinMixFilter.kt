package com.talvetra.camerax.media.beauty

import project.android.imageprocessing.filter.MultiInputFilter

/**
 * 位置 0 的磨皮结果与位置 1 的原图混合
 */
class SkinMixFilter : MultiInputFilter(2)
