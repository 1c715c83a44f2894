/*
 * Multiplies a makeup image over each face in the frame and uses a mask image from
 * loadEyesAreaResource to limit where the blend shows. initSource resolves both image paths.
 * drawSub renders the base pass first, then runs BokehMultiplyProgram once per face. destroy frees
 * the two textures, which are created on first draw.
 */
package com.talvetra.camerax.media.bokeh

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter

class BokehMultiplyFilter: BasicFilter() {
    /**
     * Face parameters
     */
    var faceParameters: Collection<FaceParameter>? = null

    private val bokehMultiplyProgram = BokehMultiplyProgram()

    /**
     * 0 means not loaded; the texture is decoded at first draw and reset to 0 by destroy.
     */
    private var makeupTexture = 0
    private var makeupPath = ""

    private var maskTexture = 0
    private var maskPath = ""

    fun initSource(path: String): Boolean {
        makeupPath = "${path}makeup.png"
        if (!FileUtils.exists(makeupPath)) {
            return false
        }

        // Only a list of exactly three paths is accepted, and its third entry is the mask.
        // Otherwise the mask path stays empty and the method returns false.
        val maskPaths = FilterResourceLoadHelper.loadEyesAreaResource()
        maskPath = if (maskPaths.isNotEmpty() && maskPaths.size == 3) {
            maskPaths[2]
        } else {
            ""
        }

        return FileUtils.exists(maskPath)
    }

    override fun drawSub() {
        super.drawSub()

        drawBokehMultiply()
    }

    private fun drawBokehMultiply() {
        val faces = faceParameters ?: return
        if (faces.isEmpty()) {
            return
        }

        if (makeupPath.isEmpty() || maskPath.isEmpty()) {
            return
        }

        if (makeupTexture == 0) {
            // Load makeup
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, makeupPath)
            makeupTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
        if (maskTexture == 0) {
            // Load mask
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, maskPath)
            maskTexture = TextureHelper.bitmapToTexture(frameInfo)
        }

        // Faces whose landMark137 is null or empty are skipped. For the others, faceArray137 and
        // teethArray137 must be non-null, or the !! throws.
        for (index in 0 until faces.size) {
            val face = faces.elementAt(index)
            face.landMark137?.let {
                if (it.isNotEmpty()) {
                    val faceArray137 = face.faceArray137!!
                    val teethArray137 = face.teethArray137!!
                    // Passes three face entries plus the third teeth entry, with the frame, makeup
                    // and mask textures in that order.
                    val drawList = arrayOf(faceArray137[0], faceArray137[1], faceArray137[2], teethArray137[2])
                    bokehMultiplyProgram.draw(drawList, arrayOf(texture_in, makeupTexture, maskTexture))
                }
            }

        }
    }

    override fun destroy() {
        super.destroy()
        if (makeupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(makeupTexture), 0)
            makeupTexture = 0
        }

        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }
}
