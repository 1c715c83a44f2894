/*
 * Draws an animated overlay on each detected face, cycling through numbered PNG frames in an
 * "eyeshadow" folder, after the filter's own pass. initSource must return true before anything is
 * drawn. Each drawSub decodes one frame into a texture that is reused between frames. It loads the
 * mask texture once, then calls AddBlendModeProgram once per face that has landmarks. lock holds
 * the frame at the index shared through StateManager.Recorder, and destroy frees both textures.
 */
package com.talvetra.camerax.media.bokeh

import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.foundation.util.FileUtils
import com.talvetra.foundation.util.PointUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BokehAddBlendModeFilter : BasicFilter() {

    /**
     * Built on first use, so it is only created once a face pass is actually drawn.
     */
    private val addBlendModeProgramDelegate: AddBlendModeProgram by lazy { AddBlendModeProgram() }

    private var eyeShadowPath = ""
    private var maskPath = ""

    private var bokehTexture = 0
    private var eyeShadowTexture = 0

    /**
     * Set from outside; a null or empty collection skips the overlay for that frame.
     */
    var faceParameters: Collection<FaceParameter>? = null
    /**
     * Pre-incremented before use, so the first unlocked frame loads 1.png. Only index % 20 picks
     * the file, so frames 0.png to 19.png are expected.
     */
    private var index = 0
    var lock = false

    /**
     * Returns true only when both the frame folder and the mask file exist. The path is joined
     * directly, so it must end with a separator.
     */
    fun initSource(path: String): Boolean {
        this.eyeShadowPath = path + "eyeshadow/"
        if (!FileUtils.exists(eyeShadowPath)) {
            return false
        }

        val loadEyesAreaResource = FilterResourceLoadHelper.loadEyesAreaResource()
        // The mask is the third entry, used only when the helper returns exactly three entries.
        // Otherwise the path is cleared, which makes drawBokehAddBlendMode skip drawing.
        maskPath = if (loadEyesAreaResource.isNotEmpty() && loadEyesAreaResource.size == 3) {
            loadEyesAreaResource[2]
        } else {
            ""
        }
        return FileUtils.exists(maskPath)
    }

    override fun drawSub() {
        // The base pass runs first and the face overlays are drawn after it.
        super.drawSub()

        drawBokehAddBlendMode()
    }

    private fun drawBokehAddBlendMode() {
        faceParameters?.let { faces ->
            if (faces.isEmpty()) {
                return
            }

            // Nothing is drawn until initSource has set both paths.
            if (TextUtils.isEmpty(eyeShadowPath) || TextUtils.isEmpty(maskPath)) {
                return
            }
            val bitmap = MMFrameInfo()
            // Locked, the filter reads the shared eyeShadowIndex, so index 43 loads 3.png.
            // Unlocked, index 19 becomes 20 and loads 0.png. The new index is stored back so
            // another filter can follow it.
            if (lock) {
                ImageUtils.decodeMMCVImage(bitmap, "$eyeShadowPath${StateManager.Recorder.getInstance().eyeShadowIndex % 20}.png")
            } else {
                ImageUtils.decodeMMCVImage(bitmap, "$eyeShadowPath${++index % 20}.png")
                StateManager.Recorder.getInstance().eyeShadowIndex = index
            }
            // After the first frame, new pixels are uploaded into the existing texture instead of
            // allocating a new one.
            if (bokehTexture != 0) {
                TextureHelper.loadDataToTexture(bokehTexture, bitmap)
            } else {
                bokehTexture = TextureHelper.bitmapToTexture(bitmap)
            }

            // The mask does not change between frames, so it is decoded only once and kept until
            // destroy.
            if (eyeShadowTexture == 0) {
                val eyeMaskBitmap = MMFrameInfo()
                ImageUtils.decodeMMCVImage(eyeMaskBitmap, maskPath)

                eyeShadowTexture = TextureHelper.bitmapToTexture(eyeMaskBitmap)
            }

            val facesCount = faces.size
            for (i in 0 until facesCount) {
                val faceParameter = faces.elementAt(i)
                val landMark137 = faceParameter.landMark137
                // Faces without landmark data are skipped, and the remaining faces are still
                // drawn.
                if (landMark137 == null || landMark137.isEmpty()) {
                    continue
                } else {
                    val p1 = PointF(landMark137[42], landMark137[179])
                    val p2 = PointF(landMark137[29], landMark137[166])
                    val p3 = PointF(landMark137[60], landMark137[197])
                    val p4 = PointF(landMark137[52], landMark137[189])
                    PointUtils.distance(p1, p2)
                    PointUtils.distance(p3, p4)
                    val highPoint = faceParameter.faceArray137

                    val lowPoint = faceParameter.teethArray137!!
                    // The textures map to the shader's samplers 0, 1 and 2: the filter input, the
                    // current frame and the mask. The four arrays from faceArray137 and
                    // teethArray137 are passed as the program's first argument.
                    addBlendModeProgramDelegate.draw(arrayOf(highPoint!![0], highPoint[1], highPoint[2], lowPoint[2]), arrayOf(texture_in, bokehTexture, eyeShadowTexture))
                }
            }
        }
    }

    /**
     * Textures are deleted and their ids reset to 0, so a later draw would create them again.
     */
    override fun destroy() {
        super.destroy()

        if (bokehTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(bokehTexture), 0)
            bokehTexture = 0
        }

        if (eyeShadowTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(eyeShadowTexture), 0)
            eyeShadowTexture = 0
        }

    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        super.newTextureReady(texture, source, newData)
    }
}
