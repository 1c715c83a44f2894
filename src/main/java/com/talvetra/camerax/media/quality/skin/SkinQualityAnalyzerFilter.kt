/*
 * Feeds one face's frames through a skin-analysis filter into a face-crop filter, exposed as a
 * single group. Setting faceParameter forwards it to both filters, while the mask path goes only
 * to the analysis filter and the listener only to the crop filter.
 */
package com.talvetra.camerax.media.quality.skin

import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.GroupFilter

class SkinQualityAnalyzerFilter :GroupFilter(){

    val skinAnalyzeFilter by lazy { SkinAnalyzeFilter(8,3) }
    val faceCropFilter by lazy { FaceCropFilter()  }

    var faceParameter:FaceParameter? = null
    set(value) {
        field = value
        skinAnalyzeFilter.setFaceParameter(value)
        faceCropFilter.setFaceParameter(value)
    }

    init {
        skinAnalyzeFilter.addTarget(faceCropFilter)
        faceCropFilter.addTarget(this)
        registerInitialFilter(skinAnalyzeFilter)
        registerTerminalFilter(faceCropFilter)
    }

    fun setMaskPath(path:String?){
        skinAnalyzeFilter.setMaskPath(path)
    }

    fun setSkinQualityListener(listener:SkinQualityListener){
        faceCropFilter.setSkinQualityListener(listener)
    }
}
