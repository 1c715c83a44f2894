/*
 * Combines several face-makeup child filters into one group whose set of input filters follows the
 * current makeup. Assigning faceParameter passes it to four children and then runs applyMakeup.
 * That method moves the lip and eye helper filters between initial and plain registration based on
 * layer values. cxFaceMakeupFilter is wired last and registered as both entry and exit of the
 * group.
 */
package com.talvetra.camerax.media.makeup

import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MakeUp
import com.talvetra.camerax.media.effect.CXGaussianBlurFilter
import com.talvetra.camerax.media.filter.makeup.normal.CXFaceMakeupNormalFilter
import com.dorviria.mcamera.mask.NormalFilter
import project.android.imageprocessing.filter.GroupFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class FaceMakeupFilter : GroupFilter() {
    val normalFilter = NormalFilter()
    val cxFaceMakeupFilter = CXFaceMakeupNormalFilter()
    val glowMaskFilter = GlowMaskFilter()
    val hightLightValueFilter = SampleForHighLightValueFilter()
    val pupilValueFilter = PupilValueFilter()

    var gaussianBlurFilter = CXGaussianBlurFilter(2f)
    /**
     * 锐化
     */
    var sharpenFilter = CXSharpenFilter(0.4f)

    /**
     * The value must be non-null: value!! throws only after the children have already received the
     * new value, so assigning null leaves them holding null.
     */
    var faceParameter: FaceParameter? = null
    set(value) {
        field = value
        cxFaceMakeupFilter.faceParameter = value
        glowMaskFilter.faceParameter = value
        hightLightValueFilter.faceParameter = value
        pupilValueFilter.faceParameter = value
        applyMakeup(value!!.makeUp)
    }

    init {
        // Output sizes are fixed at construction: 1x1 for the highlight sampler and 1x2 for the
        // pupil filter.
        hightLightValueFilter.setRenderSize(1,1)

        // normalFilter is both the source and the target of glowMaskFilter, and
        // hightLightValueFilter hangs off it as a sink.
        glowMaskFilter.addSource(normalFilter)
        glowMaskFilter.addSink(hightLightValueFilter)
        glowMaskFilter.addTarget(normalFilter)

        pupilValueFilter.setRenderSize(1,2)
        cxFaceMakeupFilter.addGlowMaskFilter(glowMaskFilter)
        cxFaceMakeupFilter.addSink(pupilValueFilter)
        cxFaceMakeupFilter.addSource(gaussianBlurFilter)
        cxFaceMakeupFilter.addSharpenFilter(sharpenFilter)
        cxFaceMakeupFilter.addTarget(this)

        // Until faceParameter is set, cxFaceMakeupFilter is the only filter this class registers,
        // serving as both entry and exit.
        registerInitialFilter(cxFaceMakeupFilter)
        registerTerminalFilter(cxFaceMakeupFilter)

    }

    fun setIsCapturing(isCapturing: Boolean) {
        cxFaceMakeupFilter.isCapturing = isCapturing
    }

    /**
     * 设置是否有妆容（眼部、口部）
     */
    var hasEye = false
    var hasLips = false
    /**
     * A layer counts as active when its key is present and its value is above zero. Active helpers
     * are added to initialFilters only if missing, so repeated calls add no duplicates. Inactive
     * helpers are removed from the initial set and registered as ordinary filters.
     */
    private fun applyMakeup(makeUp: MakeUp) {
        //是否有口红
        val handLips = makeUp.layers.containsKey(MakeupConfig2.MakeupLayerKeys.lipsKey()) && makeUp.layers[MakeupConfig2.MakeupLayerKeys.lipsKey()]!!.value > 0
        val handEye = makeUp.layers.containsKey(MakeupConfig2.MakeupLayerKeys.eyeKey()) && makeUp.layers[MakeupConfig2.MakeupLayerKeys.eyeKey()]!!.value > 0
        val handEyeBrow = makeUp.layers.containsKey(MakeupConfig2.MakeupLayerKeys.eyebrowKey())
        val handLipsSharpen = makeUp.layers.containsKey(MakeupConfig2.MakeupLayerKeys.lipsSharpenKey()) && makeUp.layers[MakeupConfig2.MakeupLayerKeys.lipsSharpenKey()]!!.value > 0

        // Example: lips value 0.6 with no lipsSharpen key gives handLips true and handLipsSharpen
        // false. sharpenFilter is demoted, while pupilValueFilter and gaussianBlurFilter end up
        // initial.
        if (handLipsSharpen) {
            if(!initialFilters.contains(pupilValueFilter)){
                registerInitialFilter(pupilValueFilter)
            }
            if(!initialFilters.contains(gaussianBlurFilter)){
                registerInitialFilter(gaussianBlurFilter)
            }
            if(!initialFilters.contains(sharpenFilter)){
                registerInitialFilter(sharpenFilter)
            }
        } else {
            removeInitialFilter(pupilValueFilter)
            removeInitialFilter(gaussianBlurFilter)
            removeInitialFilter(sharpenFilter)
            registerFilter(pupilValueFilter)
            registerFilter(gaussianBlurFilter)
            registerFilter(sharpenFilter)
        }

        // This block runs after the sharpen block and keeps pupilValueFilter and gaussianBlurFilter
        // initial while either lips layer is active. Only sharpenFilter follows handLipsSharpen alone.
        if(handLips || handLipsSharpen){
            if(!initialFilters.contains(pupilValueFilter)){
                registerInitialFilter(pupilValueFilter)
            }
            if(!initialFilters.contains(gaussianBlurFilter)){
                registerInitialFilter(gaussianBlurFilter)
            }
        } else {
            removeInitialFilter(pupilValueFilter)
            removeInitialFilter(gaussianBlurFilter)
            registerFilter(pupilValueFilter)
            registerFilter(gaussianBlurFilter)
        }


        // The eye layer alone decides whether the highlight sampler and the glow mask are initial.
        if(handEye){
            if(!initialFilters.contains(hightLightValueFilter)){
                registerInitialFilter(hightLightValueFilter)
            }
            if(!initialFilters.contains(glowMaskFilter)){
                registerInitialFilter(glowMaskFilter)
            }
        } else {
            removeInitialFilter(hightLightValueFilter)
            removeInitialFilter(glowMaskFilter)
            registerFilter(hightLightValueFilter)
            registerFilter(glowMaskFilter)
        }

        // 任一唇部图层生效即视为有口部妆容
        val lipsActive = handLipsSharpen || handLips
        // Example: the first call with lips active finds hasLips false, so cxFaceMakeupFilter is
        // re-registered and hasLips becomes true. A repeat call with the same layers skips this
        // block.
        if (hasLips != lipsActive || hasEye != handEye) {

            removeInitialFilter(cxFaceMakeupFilter)
            registerInitialFilter(cxFaceMakeupFilter)

            hasLips = lipsActive
            hasEye = handEye
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
