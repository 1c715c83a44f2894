/*
 * Overlays an eyes-area image and a lookup image on the input frame, placed by the face landmarks
 * in faceParameter, through one EyesAreaBlendProgram. changeImage only records the paths and sets
 * dirty flags. Each pass runs initTexture, which decodes and uploads any dirty image and reuses an
 * existing texture id when there is one. isDrawProgram decides whether the pass draws at all, and
 * destroy frees both textures.
 */
package com.talvetra.camerax.media.filter.makeup

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.entity.MakeupLayer
import com.talvetra.camerax.media.effect.FilterResourceLoadHelper
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.EyesAreaBlendProgram
import com.dorviria.mcamera.util.TextureHelper

class EyesAreaBlendFilter : BasicProgramFilter() {
    private val program: EyesAreaBlendProgram
    var faceParameter: FaceParameter? = null
    private val key: String
    private var drawEnabled: Boolean
    private var eyesAreaDirty: Boolean
    private var lookupDirty: Boolean
    private var eyesAreaTexture: Int
    private var lookupTexture: Int
    private var eyesAreaPath: String
    private var lookupPath: String
    private var blendMode: String
    fun setDraw(drawEnabled: Boolean) {
        this.drawEnabled = drawEnabled
    }

    val isDraw: Boolean
        get() = drawEnabled

    // Draws only when enabled and the eyes area layer exists with a positive value.
    override fun isDrawProgram(): Boolean {
        if (!drawEnabled) {
            return false
        }
        val parameter = faceParameter ?: return false
        if (!parameter.makeUp.layers.containsKey(key)) {
            return false
        }
        // A key that maps to null counts as absent, and a layer value of zero or less turns
        // drawing off.
        if (null != parameter.makeUp.layers[key]) {
            val layer: MakeupLayer = parameter.makeUp.layers[key]!!
            if (layer.value > 0) {
                return true
            }
        }
        return false
    }

    fun changeImage(path: String, mode: String, type: String = "") {
        this.eyesAreaPath = path
        this.blendMode = mode
        // An empty resource list leaves lookupPath empty, so initTexture loads no lookup texture
        // and the shader gets whatever id lookupTexture already holds.
        val list = FilterResourceLoadHelper.loadTeethWhitenResource()
        // "Light" uses the second lookup image, everything else the first one.
        this.lookupPath = when {
            list.isEmpty() -> ""
            TextUtils.equals(type, "Light") -> list.get(1)
            else -> list.get(0)
        }
        // Both flags make the next initTexture reload even when textures already exist, since the
        // paths may have changed.
        eyesAreaDirty = true
        lookupDirty = true
    }

    fun changeEyesAreaValue(value: Float) {
        program.setEyesAreaValue(value)
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // Textures are brought up to date first so the ids passed below are current; faceParameter
        // must be set before a pass or the !! throws.
        initTexture()
        this.program.setBlendMode(blendMode)
        this.program.setShaderValues(
            faceParameter!!.faceArray137,
            arrayOf(texture_in, eyesAreaTexture, lookupTexture)
        )
    }

    private fun initTexture() {
        // Loads when a path is set and either no texture exists yet or changeImage marked it
        // dirty. For example, the first pass with a path creates a texture, and after another
        // changeImage that same id is refilled with the new image.
        if (!TextUtils.isEmpty(eyesAreaPath) && (eyesAreaTexture == 0 || eyesAreaDirty)) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, eyesAreaPath)
            if (eyesAreaTexture != 0) {
                TextureHelper.loadDataToTexture(eyesAreaTexture, frameInfo)
            } else {
                eyesAreaTexture = TextureHelper.bitmapToTexture(frameInfo)
            }
            eyesAreaDirty = false
        }
        if (!TextUtils.isEmpty(lookupPath) && (lookupTexture == 0 || lookupDirty)) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, lookupPath)
            if (lookupTexture != 0) {
                TextureHelper.loadDataToTexture(lookupTexture, frameInfo)
            } else {
                lookupTexture = TextureHelper.bitmapToTexture(frameInfo)
            }
            lookupDirty = false
        }
    }

    override fun destroy() {
        super.destroy()
        // Ids go back to 0 so a repeated destroy skips them and a later initTexture creates new
        // textures.
        if (eyesAreaTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(eyesAreaTexture), 0)
            eyesAreaTexture = 0
        }
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
        }
    }

    init {
        program = EyesAreaBlendProgram()
        addProgram(program)
        // The layer key is read once, so isDrawProgram always checks the same layer.
        key = MakeupConfig2.MakeupLayerKeys.getEyesAreaKey()
        drawEnabled = false
        eyesAreaDirty = false
        lookupDirty = false
        eyesAreaTexture = 0
        lookupTexture = 0
        eyesAreaPath = ""
        lookupPath = ""
        blendMode = ""
    }
}
