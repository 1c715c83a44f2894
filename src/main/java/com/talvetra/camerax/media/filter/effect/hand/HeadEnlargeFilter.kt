/*
 * Holds one face's parameters and a segmentation alpha texture id for the head enlarge effect;
 * both are only stored here.
 */
package com.talvetra.camerax.media.filter.effect.hand

import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

/**
 * 一张脸的大头效果：人像分割遮罩（alphaTexture）内按这张脸的参数放大
 */
class HeadEnlargeFilter : BasicFilter() {

    private var faceParameter: FaceParameter? = null
    private var alphaTexture = 0

    fun setFaceParameter(faceParameter: FaceParameter?) {
        this.faceParameter = faceParameter
    }

    fun setAlphaTexture(texture: Int) {
        alphaTexture = texture
    }
}
