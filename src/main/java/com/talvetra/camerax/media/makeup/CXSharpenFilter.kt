package com.talvetra.camerax.media.makeup

import project.android.imageprocessing.filter.BasicFilter

/**
 * 锐化，sharpness 为强度
 */
class CXSharpenFilter(var sharpness: Float) : BasicFilter()
