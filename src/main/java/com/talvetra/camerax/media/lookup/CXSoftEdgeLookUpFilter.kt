/*
 * Softens a frame by blending it with a Gaussian-blurred copy of itself, packaged as one group
 * filter. The pass-through filter feeds both the blur and the soft edge stage, which combines the
 * two; that stage's output is the group's result. The blur size is set once, on the first frame
 * whose source reports a positive width. Face detection data passed to setMMCVInfo is ignored.
 */
package com.talvetra.camerax.media.lookup

import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.effect.CXGaussianBlurFilter
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class CXSoftEdgeLookUpFilter : GroupFilter(), FaceDetectInterface {
    private val normalFilter: NormalFilter by lazy {
        NormalFilter()
    }

    private val skinBlurFilter: CXGaussianBlurFilter by lazy {
        CXGaussianBlurFilter(-1f)
    }

    private val softEdgeFilter: CXSoftEdgeFilter by lazy {
        CXSoftEdgeFilter()
    }

    init {
        addFilter()
    }

    // The soft edge filter blends the original frame (input 0) with its blurred copy (input 1).
    private fun addFilter() {

        normalFilter.addTarget(skinBlurFilter)
        normalFilter.addTarget(softEdgeFilter)
        skinBlurFilter.addTarget(softEdgeFilter)
        softEdgeFilter.registerFilterLocation(normalFilter, 0)
        softEdgeFilter.registerFilterLocation(skinBlurFilter, 1)
        softEdgeFilter.addTarget(this)

        registerInitialFilter(normalFilter)
        registerFilter(skinBlurFilter)
        registerTerminalFilter(softEdgeFilter)

    }

    fun setIntensity(value: Float) {
        // Scaled into 0..0.4 for inputs 0..1; an input of 0.7 gives 0.28, the soft edge filter's
        // default.
        softEdgeFilter.intensity = value * 0.4f
    }

    private var isInit = false

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {

        if (null != source && source.width > 0 && !isInit) {
            isInit = true
            skinBlurFilter.setBlurSize(4.0f)
        }

        super.newTextureReady(texture, source, newData)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {

    }
}
