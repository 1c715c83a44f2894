/*
 * Sends each frame through two SkinFilterConfig stages: one built from the normal config, which
 * feeds one built from the mask config, whose output returns to this group. The setters pass the
 * same value to both stages, skipping a stage whose field is null. The fields are nullable vars,
 * yet the init block dereferences them with !!, which works because both have just been given
 * non-null instances.
 */
package com.talvetra.camerax.media.filter.beautiful.skin.normal

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.beautiful.skin.base.BaseSkinComposeFilter

class CXFaceSkinComposeFilter : BaseSkinComposeFilter() {

    // 美肌滤镜
    private var faceSkinSmoothFilter: SkinFilterConfig? =
        SkinFilterConfig(SkinFilterConfig.normalConfig())
    // 美肌mask滤镜
    private var faceSkinSmoothMaskFilter: SkinFilterConfig? =
        SkinFilterConfig(SkinFilterConfig.maskConfig())

    /**
     * 设置美肌参数
     */
    override fun setSmoothingPath(path: String?) {
        if (faceSkinSmoothFilter != null) {
            faceSkinSmoothFilter?.setSmoothingPath(path)
        }
        if (faceSkinSmoothMaskFilter != null) {
            faceSkinSmoothMaskFilter?.setSmoothingPath(path)
        }
    }
    
    /**
     * 设置是否在拍照
     */
    override fun setIsCapturing(isCapturing : Boolean) {
        if (faceSkinSmoothFilter != null) {
            faceSkinSmoothFilter?.setIsCapturing(isCapturing)
        }

        if (faceSkinSmoothMaskFilter != null) {
            faceSkinSmoothMaskFilter?.setIsCapturing(isCapturing)
        }
    }

    /**
     * This has no override, so it is declared only here, and callers need this concrete type to
     * reach it.
     */
    fun setType(type: Int) {
        if (faceSkinSmoothFilter != null) {
            faceSkinSmoothFilter?.setType(type)
        }

        if (faceSkinSmoothMaskFilter != null) {
            faceSkinSmoothMaskFilter?.setType(type)
        }
    }

    override fun setFaceParameter(multiFace: MutableCollection<FaceParameter>?) {
        if (faceSkinSmoothFilter != null) {
            faceSkinSmoothFilter?.setFaceParameter(multiFace)
        }
        if (faceSkinSmoothMaskFilter != null) {
            faceSkinSmoothMaskFilter?.setFaceParameter(multiFace)
        }
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        if(faceSkinSmoothFilter!=null){
            faceSkinSmoothFilter?.setMMCVInfo(mmcvInfo)
        }
        if(faceSkinSmoothMaskFilter!=null){
            faceSkinSmoothMaskFilter?.setMMCVInfo(mmcvInfo)
        }
    }

    /**
     * The edges are wired before registration: the smoothing stage is the initial filter and the
     * mask stage is the terminal one, so the group's output is the mask stage's result.
     */
    init {
        faceSkinSmoothFilter!!.addTarget(faceSkinSmoothMaskFilter)
        faceSkinSmoothMaskFilter!!.addTarget(this)
        registerInitialFilter(faceSkinSmoothFilter)
        registerTerminalFilter(faceSkinSmoothMaskFilter)
    }

}
