/*
 * Holds the references a makeup compose pass draws from: the face, a capture flag, glow mask and
 * sharpen renderers, a source and a sink. The renderers are set only through the add methods. Each
 * add method replaces the previous reference instead of appending to a list, so calling addSource
 * twice keeps only the second source.
 */
package com.talvetra.camerax.media.filter.makeup.normal

import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.makeup.GlowMaskFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 妆容合成：原图上叠加眼部高光（glowMaskFilter）、唇部锐化（sharpenFilter），
 * source 为模糊图，sink 取瞳孔采样值
 */
class CXFaceMakeupNormalFilter : BasicFilter() {

    var faceParameter: FaceParameter? = null
    var isCapturing = false
    var glowMaskFilter: GlowMaskFilter? = null
        private set
    var sharpenFilter: GLTextureOutputRenderer? = null
        private set
    var source: GLTextureOutputRenderer? = null
        private set
    var sink: GLTextureOutputRenderer? = null
        private set

    fun addGlowMaskFilter(filter: GlowMaskFilter) {
        glowMaskFilter = filter
    }

    fun addSharpenFilter(filter: GLTextureOutputRenderer) {
        sharpenFilter = filter
    }

    fun addSource(source: GLTextureOutputRenderer) {
        this.source = source
    }

    fun addSink(sink: GLTextureOutputRenderer) {
        this.sink = sink
    }
}
