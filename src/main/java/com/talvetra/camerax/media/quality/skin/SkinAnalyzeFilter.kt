/*
 * Keeps the analysis settings. The window size and step are fixed at construction. The face and
 * the mask path can be replaced at any time through their setters, and null is accepted for both.
 */
package com.talvetra.camerax.media.quality.skin

import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

/**
 * 皮肤分析：在皮肤遮罩（maskPath）内按 winSize 窗口、step 步长取局部起伏
 */
class SkinAnalyzeFilter(val winSize: Int, val step: Int) : BasicFilter() {

    private var faceParameter: FaceParameter? = null
    private var maskPath: String? = null

    fun setFaceParameter(faceParameter: FaceParameter?) {
        this.faceParameter = faceParameter
    }

    fun setMaskPath(path: String?) {
        maskPath = path
    }
}
