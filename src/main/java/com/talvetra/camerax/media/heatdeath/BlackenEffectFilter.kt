/*
 * Darkens the portrait through a lookup table, weighted by a segmentation mask. Each frame enters
 * the input filter and goes to both the mask filter and the blacken filter. The blacken filter
 * takes the frame as texture 0 and the mask as texture 1, and it is the group's output.
 */
package com.talvetra.camerax.media.heatdeath

import com.core.glcore.cv.MMCVInfo
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.GroupFilter

/**
 * 人像变暗：分割得到的人像遮罩（BlurMaskFilter）决定原图（位置 0）按查找表变暗的程度（BlackenFilter）。
 */
class BlackenEffectFilter : GroupFilter() {

    private val inputFilter = NormalFilter()
    private val blurMaskFilter = BlurMaskFilter()
    private val blackenFilter = BlackenFilter()

    init {
        inputFilter.addTarget(blurMaskFilter)
        inputFilter.addTarget(blackenFilter)
        blurMaskFilter.addTarget(blackenFilter)
        blackenFilter.registerFilterLocation(inputFilter, 0)
        blackenFilter.registerFilterLocation(blurMaskFilter, 1)
        blackenFilter.addTarget(this)
        registerInitialFilter(inputFilter)
        registerFilter(blurMaskFilter)
        registerTerminalFilter(blackenFilter)
    }

    fun setLookupPath(path: String) {
        blackenFilter.lookupPath = path
    }

    fun setFaceInfo(info: MMCVInfo?) {
        blurMaskFilter.mmcvInfo = info
    }
}
