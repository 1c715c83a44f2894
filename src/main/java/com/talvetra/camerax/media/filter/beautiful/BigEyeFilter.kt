/*
 * Enlarges both eyes of one face with a BigEyeProgram. setFaceParameter keeps only faces that have
 * 137-point landmarks and a positive eye_size_, and isDrawProgram reports false when none remain.
 * Each pass reads the first kept face. Point k has x at index k and y at k + 137, which gives each
 * eye a center point and a radius from two corner points.
 */
package com.talvetra.camerax.media.filter.beautiful

import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.program.BigEyeProgram

/**
 * 大眼：以两眼中心为圆心、眼宽为半径放大，程度为脸的 eye_size_（137 点，先 x 后 y）
 */
class BigEyeFilter : BasicProgramFilter() {

    private val bigEyeProgram = BigEyeProgram()
    private val faces: MutableList<FaceParameter> = mutableListOf()
    var isCapturing = false
        private set

    init {
        addProgram(bigEyeProgram)
    }

    fun setIsCapturing(isCapturing: Boolean) {
        this.isCapturing = isCapturing
    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        faces.clear()
        // Keeps input order, so the first qualifying face drives the effect; e.g. eye_size_ = 0
        // drops a face.
        multiFace?.filterTo(faces) { it.landMark137 != null && it.xCameraWarpLevelParams.eye_size_ > 0 }
    }

    override fun isDrawProgram() = faces.isNotEmpty()

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        val face = faces.firstOrNull() ?: return
        val land = face.landMark137!!
        eye(land, 87, 96, 88, bigEyeProgram.centerLeft).let { bigEyeProgram.radiusLeft = it }
        eye(land, 104, 105, 113, bigEyeProgram.centerRight).let { bigEyeProgram.radiusRight = it }
        bigEyeProgram.scale = face.xCameraWarpLevelParams.eye_size_
        bigEyeProgram.passShaderValues(arrayOf(), arrayOf(texture_in))
    }

    /** 写入眼睛中心，返回半径（眼角间距） */
    private fun eye(land: FloatArray, center: Int, cornerA: Int, cornerB: Int, out: FloatArray): Float {
        out[0] = land[center]
        out[1] = land[center + 137]
        val dx = land[cornerA] - land[cornerB]
        val dy = land[cornerA + 137] - land[cornerB + 137]
        // E.g. corners 3 apart in x and 4 apart in y give a radius of 5.
        return Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
    }
}
