/*
 * Holds eye sparkle inputs: the face, the image path, the eye mask region, and references to the
 * blur, overlay and glow mask renderers. changeImage and setMaskRegion only store their arguments,
 * and the mask region array is kept by reference.
 */
package com.talvetra.camerax.media.filter.makeup

import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.makeup.GlowMaskFilter
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 眼神光：把眼神光图贴到 maskRegion 指定的眼部区域，亮度取自 glowMaskFilter
 */
class EyeSparkleFilter : BasicFilter() {

    var faceParameter: FaceParameter? = null
    var imagePath: String = ""
        private set
    private var maskRegion: FloatArray? = null
    var eyeBlurFilter: GLTextureOutputRenderer? = null
    var overlayTexture: GLTextureOutputRenderer? = null
    var glowMaskFilter: GlowMaskFilter? = null

    fun changeImage(path: String) {
        imagePath = path
    }

    fun setMaskRegion(region: FloatArray) {
        maskRegion = region
    }
}
