/*
 * Joins two CXFaceCaptureSkinSmoothFilter stages, one built from the smooth config and one from
 * the mask config, into a single compose filter that receives the mask stage's output. Each setter
 * passes the same value to both stages, so they always run with matching settings.
 */
package com.talvetra.camerax.media.filter.beautiful.skin.capture

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.talvetra.camerax.media.filter.beautiful.skin.normal.SkinFilterConfig
import com.talvetra.camerax.media.entity.FaceParameter

class CXFaceCaptureSkinComposeFilter : BaseSkinComposeFilter() {

    /**
     * Both stages are created non-null when the object is built, and the init block's non-null
     * assertions depend on that.
     */
    private var mFaceSkinSmoothFilter: CXFaceCaptureSkinSmoothFilter? = CXFaceCaptureSkinSmoothFilter(SkinFilterConfig.smoothConfig())
    private var mFaceSkinSmoothFilterMask: CXFaceCaptureSkinSmoothFilter? = CXFaceCaptureSkinSmoothFilter(SkinFilterConfig.maskConfig())

    init {
        // Chain: smooth filter -> mask filter -> this compose filter
        mFaceSkinSmoothFilter!!.addTarget(mFaceSkinSmoothFilterMask)
        mFaceSkinSmoothFilterMask!!.addTarget(this)
        registerInitialFilter(mFaceSkinSmoothFilter)
        registerTerminalFilter(mFaceSkinSmoothFilterMask)
    }

    override fun setIsCapturing(isCapturing: Boolean) {
        mFaceSkinSmoothFilter?.setIsCapturing(isCapturing)
        mFaceSkinSmoothFilterMask?.setIsCapturing(isCapturing)
    }

    override fun setSmoothingPath(path: String?) {
        mFaceSkinSmoothFilter?.setSmoothingPath(path)
        mFaceSkinSmoothFilterMask?.setSmoothingPath(path)
    }

    /**
     * Unlike the other setters, this one is not an override, so callers must hold this concrete
     * type to reach it.
     */
    fun setType(type: Int) {
        mFaceSkinSmoothFilter?.setType(type)
        mFaceSkinSmoothFilterMask?.setType(type)
    }

    /**
     * A null collection is passed unchanged to both stages.
     */
    override fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        mFaceSkinSmoothFilter?.setFaceParameter(multiFace)
        mFaceSkinSmoothFilterMask?.setFaceParameter(multiFace)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mFaceSkinSmoothFilter?.setMMCVInfo(info)
        mFaceSkinSmoothFilterMask?.setMMCVInfo(info)
    }
}
