/*
 * Wraps one BeautyFilterGroup, built for the given skin type and targeting this group, as both its
 * initial and terminal filter, so frames pass through it alone; capture mode and detection info
 * are forwarded to it unchanged.
 */
package com.talvetra.camerax.media.filter

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.effect.BeautyFilterGroup
import project.android.imageprocessing.filter.GroupFilter

/**
 * 美颜段：BeautyFilterGroup（磨皮、美白、美型、妆容），faceFilter 为其中的腮红口红调整
 */
class CXFilter(skinType: Int) : GroupFilter(), FaceDetectInterface {

    val beautyGroupFilter = BeautyFilterGroup(skinType)
    /**
     * Resolved on each access, not cached.
     */
    val faceFilter get() = beautyGroupFilter.adjustmentFilter

    init {
        beautyGroupFilter.addTarget(this)
        registerInitialFilter(beautyGroupFilter)
        registerTerminalFilter(beautyGroupFilter)
    }

    fun setIsCapturing(capturing: Boolean) {
        beautyGroupFilter.setIsCapturing(capturing)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        beautyGroupFilter.setMMCVInfo(info)
    }
}
