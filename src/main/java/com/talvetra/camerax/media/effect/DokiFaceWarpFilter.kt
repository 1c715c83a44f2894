/*
 * Wraps one FaceWarpFilter, set to take its warp points from the detection info, as both the
 * initial and terminal filter of a group. setMMCVInfo passes each frame's detection info straight
 * to it, and setIsCapturing sets its capturing flag. setFaceParameter only stores the collection
 * on this group, where faceParameters reads it back.
 */
package com.talvetra.camerax.media.effect

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

/**
 * 按检测结果（mmcvInfo 的变形点）做的脸型变形，人脸参数给出各脸的变形程度
 */
class DokiFaceWarpFilter : GroupFilter(), FaceDetectInterface {

    private val warpFilter = FaceWarpFilter()
    var faceParameters: Collection<FaceParameter>? = null
        private set

    init {
        warpFilter.setType(FaceWarpFilter.FilterWarpType.filterWarpMmcvInfo)
        warpFilter.addTarget(this)
        registerInitialFilter(warpFilter)
        registerTerminalFilter(warpFilter)
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        faceParameters = multiFace
    }

    fun setIsCapturing(capturing: Boolean) {
        warpFilter.isCapturing = capturing
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        warpFilter.setMMCVInfo(info)
    }
}
