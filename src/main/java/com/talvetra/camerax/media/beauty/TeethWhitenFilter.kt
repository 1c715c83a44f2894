/*
 * Whitens teeth on top of the base filter's output. After the base draw, each tracked face is
 * checked with a landmark gap test, and each face that passes is redrawn through
 * TeethWhitenProgram, which blends a LUT-graded color into the frame under a mask. Face data
 * arrives through setFaceParameter and is read on every draw. The two image paths and both
 * textures are loaded once, on first use, and then reused.
 */
package com.talvetra.camerax.media.beauty

import android.graphics.PointF

import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.foundation.util.MathUtils
import com.dorviria.mcamera.util.TextureHelper

import project.android.imageprocessing.filter.BasicFilter

class TeethWhitenFilter : BasicFilter() {

    /**
     * Held by reference; when it is null or empty, nothing extra is drawn for the frame.
     */
    private var faceParameters: Collection<FaceParameter>? = null

    /**
     * Zero means the texture is not yet created; each texture is built only on the first draw that
     * has paths.
     */
    private var lutTexture = 0

    private var maskTexture = 0

    /**
     * Pixel size of the LUT image, which the program passes to the shader as its width and height
     * uniforms.
     */
    private var drawWidth = 0

    private var drawHeight = 0

    private var paths: List<String>? = null

    private val teethProgram = TeethWhitenProgram()

    override fun drawSub() {
        super.drawSub()
        drawTeethWhiten()
    }

    private fun drawTeethWhiten() {
        if (faceParameters.isNullOrEmpty()) return
        if (paths.isNullOrEmpty()) {
            paths = FilterResourceLoadHelper.loadLipStickResource()
        }

        if (paths.isNullOrEmpty()) return

        // Index 1 of the loaded paths is the mask image, and index 0 is the LUT image.
        if (maskTexture == 0) {
            val maskFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(maskFrameInfo, paths?.get(1))
            maskTexture = TextureHelper.bitmapToTexture(maskFrameInfo)
        }

        if (lutTexture == 0) {
            val lutFrameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(lutFrameInfo, paths?.get(0))
            lutTexture = TextureHelper.bitmapToTexture(lutFrameInfo)
            drawWidth = lutFrameInfo.width
            drawHeight = lutFrameInfo.height
        }

        for (face in faceParameters!!) {
            val list = face.landMark104
            if (list == null || list.isEmpty()) continue
            // x of landmark i is at index i, its y at index i + 104
            val outPointFloat = PointF(
                list[79],
                list[183]
            )
            val outPointFromRight = PointF(
                list[85],
                list[189]
            )
            val standardWidth = MathUtils.distance(outPointFloat, outPointFromRight)

            val inPointFloat = PointF(
                list[90],
                list[194]
            )

            val inPointFromRight = PointF(
                list[94],
                list[198]
            )
            val marginWidth = MathUtils.distance(inPointFloat, inPointFromRight)

            // A face is drawn only when the gap between points 90 and 94 is more than a sixth of
            // the gap between 79 and 85 and also more than 10. For example, an outer gap of 120
            // needs an inner gap above 20, so a gap of 25 draws and a gap of 15 is skipped.
            if (marginWidth > standardWidth / 6.0 && marginWidth > 10) {
                teethProgram.setTeethWhiten(face.xCameraWarpLevelParams.teeth_whiten)
                teethProgram.setWidth(drawWidth.toFloat())
                teethProgram.setHeight(drawHeight.toFloat())
                teethProgram.draw(
                    face.teethArray137, arrayOf(
                        texture_in,
                        maskTexture,
                        lutTexture
                    )
                )
            }
        }

    }

    fun setFaceParameter(multiFace: Collection<FaceParameter>?) {
        this.faceParameters = multiFace
    }
}
