/*
 * Smooths skin by splitting each input frame two ways inside a filter group. One copy goes through
 * face smoothing and then blurring. The other goes straight to a mix filter, which combines the
 * blurred copy with the untouched one and passes the result to this group. Face landmarks and
 * frame info are forwarded only to the smoothing and blur stages, and the capture flag and
 * smoothing path are ignored.
 */
package com.talvetra.camerax.media.beauty

import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.beautiful.skin.base.BaseSkinComposeFilter
import com.dorviria.mcamera.mask.NormalFilter

class FaceSimpleSkinComposeFilter : BaseSkinComposeFilter() {

    private var skinMixFilter: SkinMixFilter? = null
    private var skinBlurFilter: SkinBlurFilter? = null
    private var faceSimpleSkinSmoothFilter: FaceSimpleSkinSmoothFilter? = null

    init {
        val initFilter = NormalFilter()
        faceSimpleSkinSmoothFilter = FaceSimpleSkinSmoothFilter()
        faceSimpleSkinSmoothFilter!!.setSmoothLevel(1f)
        skinBlurFilter = SkinBlurFilter(0.9f)
        skinBlurFilter!!.setBackgroundColour(0.5f, 0.5f, 0.5f, 1f)
        skinMixFilter = SkinMixFilter()

        initFilter.addTarget(faceSimpleSkinSmoothFilter)
        faceSimpleSkinSmoothFilter!!.addTarget(skinBlurFilter)

        initFilter.addTarget(skinMixFilter)
        skinBlurFilter!!.addTarget(skinMixFilter)

        // Location 0 is the blurred branch and location 1 is the original frame, so swapping them
        // changes which input the mix shader sees in each slot.
        skinMixFilter!!.registerFilterLocation(skinBlurFilter, 0)
        skinMixFilter!!.registerFilterLocation(initFilter, 1)
        skinMixFilter!!.addTarget(this)

        registerInitialFilter(initFilter)
        registerFilter(skinBlurFilter)
        registerFilter(faceSimpleSkinSmoothFilter)
        registerTerminalFilter(skinMixFilter)
    }

    override fun setIsCapturing(isCapturing: Boolean) {
        //do noting
    }

    override fun setSmoothingPath(path: String?) {
        //do noting
    }

    override fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        faceSimpleSkinSmoothFilter?.setFaceParameter(multiFace)
        skinBlurFilter?.setFaceParameter(multiFace)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        faceSimpleSkinSmoothFilter?.setMMCVInfo(info)
        skinBlurFilter?.setMMCVInfo(info)
    }
}
