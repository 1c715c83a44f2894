/*
 * Holds what a makeup mask filter needs: a face, an intensity, and a source and a sink renderer.
 * The intensity, source and sink can only be set through changeValue, addSource and addSink. The
 * class is open so other masks, such as the lip-gloss one, can reuse it.
 */
package com.talvetra.camerax.media.makeup

import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 眼部高光遮罩：source 给原图，sink 取高光采样结果；value 为强度
 */
open class GlowMaskFilter : BasicFilter() {

    var faceParameter: FaceParameter? = null
    var value = 0f
        private set
    var source: GLTextureOutputRenderer? = null
        private set
    var sink: GLTextureOutputRenderer? = null
        private set

    fun changeValue(value: Float) {
        this.value = value
    }

    fun addSource(source: GLTextureOutputRenderer) {
        this.source = source
    }

    fun addSink(sink: GLTextureOutputRenderer) {
        this.sink = sink
    }
}
