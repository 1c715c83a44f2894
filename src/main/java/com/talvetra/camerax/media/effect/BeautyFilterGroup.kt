/*
 * Chains five per-frame filters into one group, so a camera texture passes through beauty
 * smoothing, adjustment, face warping, face parameter shaping and a second warp stage, in that
 * order. Face detection results arrive through setMMCVInfo, which passes the shared face
 * parameters and the detection info to the stages that use them. setIsCapturing switches the
 * stages between preview and capture mode together.
 */
package com.talvetra.camerax.media.effect

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.effect.adjustment.AdjustmentFilter
import com.talvetra.camerax.media.filter.beautiful.CXBeautifulFilter
import com.talvetra.camerax.media.effect.makeup.FaceParamFilter
import com.talvetra.camerax.media.filter.makeup.FaceMakeupFilter as MakeupFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BeautyFilterGroup(smoothType: Int) : GroupFilter(), FaceDetectInterface {

    val beautifulFilter: CXBeautifulFilter
    val adjustmentFilter: AdjustmentFilter by lazy { AdjustmentFilter() }
    val faceParamFilter: FaceParamFilter
    var faceWarpFilter1: FaceWarpFilter
    var dokiFaceWarpFilter: DokiFaceWarpFilter
    var makeupFilter: MakeupFilter
    var isCapturing = false
    val skinChooseFilter get() = beautifulFilter.mSkinChooseFilter
    var whitenImagePath: List<String>? = null
        set(value) {
            field = value
            beautifulFilter.setWhitenImagePath(value)
        }

    /**
     * Each addTarget link must match the register calls. The initial filter receives the group's
     * input, and the terminal filter's output returns to the group through addTarget(this).
     */
    init {
        beautifulFilter = CXBeautifulFilter(smoothType)
        faceParamFilter = FaceParamFilter()
        faceWarpFilter1 = FaceWarpFilter()
        dokiFaceWarpFilter = DokiFaceWarpFilter()
        makeupFilter = MakeupFilter()
        faceWarpFilter1.setType(FaceWarpFilter.FilterWarpType.filterWarpVideoInfo)
        beautifulFilter.addTarget(adjustmentFilter)
        adjustmentFilter.addTarget(faceWarpFilter1)
        faceWarpFilter1.addTarget(faceParamFilter)
        faceParamFilter.addTarget(dokiFaceWarpFilter)
        dokiFaceWarpFilter.addTarget(this)

        registerInitialFilter(beautifulFilter)
        registerFilter(adjustmentFilter)
        registerFilter(faceWarpFilter1)
        registerFilter(faceParamFilter)
        registerTerminalFilter(dokiFaceWarpFilter)
    }

    /**
     * Keeps the capture flag of every chained stage except adjustmentFilter in step with the
     * group's own flag.
     */
    fun setIsCapturing(capturing: Boolean) {
        faceParamFilter.setIsCapturing(capturing)
        beautifulFilter.setIsCapturing(capturing)
        faceWarpFilter1.isCapturing = capturing
        dokiFaceWarpFilter.setIsCapturing(capturing)

        isCapturing = capturing
    }

    /**
     * Parameters are read again from the shared FilterConfigHelper on each call, and a null info
     * is still forwarded to the three stages that take detection info.
     */
    override fun setMMCVInfo(info: MMCVInfo?) {
        val faceParameterList = FilterConfigHelper.getInstance().getFaceParameters()
        //美形参数
        beautifulFilter.setFaceParameter(faceParameterList)
        adjustmentFilter.setFaceParameter(faceParameterList)
        faceParamFilter.setFaceParameter(faceParameterList)
        dokiFaceWarpFilter.setFaceParameter(faceParameterList)

        beautifulFilter.setMMCVInfo(info)
        faceWarpFilter1.setMMCVInfo(info)
        dokiFaceWarpFilter.setMMCVInfo(info)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
