/*
 * Draws face landmark points. The filter is drawn only while faceParameter is set, and each pass
 * gives PointProgram the landmark set chosen by type, with an empty second array.
 */
package com.talvetra.camerax.media.effect

import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.PointProgram

class PointFilter: BasicProgramFilter() {

    companion object {
        val TYPE_104 = 1
        val TYPE_137 = 2
    }

    var faceParameter: FaceParameter? = null

    var pointProgram: PointProgram = PointProgram()

    var type: Int = TYPE_104

    override fun isDrawProgram(): Boolean {
        return faceParameter != null
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {

        // Any type other than TYPE_137, including unknown values, falls back to the 104-point
        // landmarks.
        when(type){
            TYPE_104 -> {
                // The selected landmark set must be non-null once faceParameter is set, or the !!
                // throws.
                pointProgram.passShaderValues(arrayOf(faceParameter!!.pointLandMark104!!), arrayOf())
            }
            TYPE_137 -> {
                pointProgram.passShaderValues(arrayOf(faceParameter!!.pointLandMark137!!), arrayOf())
            }
            else -> {
                pointProgram.passShaderValues(arrayOf(faceParameter!!.pointLandMark104!!), arrayOf())
            }
        }

    }

}
