/*
 * Blends a mask image over the camera frame, aligned to the face, through a single
 * FaceBlendProgram. setImageUrl records a mask path, and the next incoming frame decodes it into a
 * GL texture before the frame reaches the base filter. Drawing happens only while faceParameter
 * holds a positive value for this filter's makeup layer key and the mask texture exists. destroy
 * releases that texture.
 */
package com.talvetra.camerax.media.filter.makeup

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.MakeupConfig2
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.basic.BasicProgramFilter
import com.talvetra.camerax.media.filter.program.FaceBlendProgram
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.input.GLTextureOutputRenderer

class FaceBlendFilter: BasicProgramFilter() {
    var faceParameter: FaceParameter? = null

    /**
     * Picks the makeup layer in faceParameter whose value decides whether this filter draws. It
     * defaults to MakeupConfig2's default layer key.
     */
    var key: String = MakeupConfig2.MakeupLayerKeys.defaultKey()
    private var maskUrl: String? = null
    private var maskTexture = 0

    /**
     * Set by setImageUrl and cleared only after a decode that succeeds, so a failed decode is
     * tried again on every frame.
     */
    private var bitMapChanged = false

    var faceBlendProgram: FaceBlendProgram = FaceBlendProgram()

    init {
        addProgram(faceBlendProgram)
    }

    override fun programPassShaderValues(program: BasicProgram, index: Int) {
        // Needs faceParameter and its faceArray to be non-null. The input frame texture goes first
        // and the mask texture second.
        faceBlendProgram.passShaderValues(faceParameter!!.faceArray!!, arrayOf(texture_in, maskTexture))
    }

    override fun initDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.add(faceBlendProgram)
    }

    fun setIntensity(`value`: Float) {
        faceBlendProgram.setIntensity(`value`)
    }

    fun setBlendType(type: String) {
        faceBlendProgram.setBlendType(type)
    }

    fun setImageUrl(url: String) {
        maskUrl = url
        bitMapChanged = true
    }

    override fun isDrawProgram(): Boolean {
        // False if faceParameter is null, the layer is absent or null, its value is 0 or below, or
        // no mask texture has been created yet.
        return faceParameter?.run { makeUp.layers.containsKey(key) && makeUp.layers[key] != null && makeUp.layers[key]!!.value > 0 && maskTexture != 0 }
                ?: false
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Reloads the mask when a new URL was set or no texture exists yet. An empty or null URL
        // skips loading altogether.
        if ((bitMapChanged || maskTexture == 0) && !TextUtils.isEmpty(maskUrl)) {
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, maskUrl)
            // A decode that gives no data or a zero size leaves the old texture and the pending
            // flag untouched.
            if (frameInfo.dataPtr != null && frameInfo.width > 0 && frameInfo.height > 0) {
                if (maskTexture != 0) {
                    // Reuses the existing texture handle and keeps whatever handle the helper
                    // returns.
                    maskTexture = TextureHelper.loadDataToTexture(maskTexture, frameInfo)
                } else {
                    maskTexture = TextureHelper.bitmapToTexture(frameInfo)
                }
                bitMapChanged = false
            }
        }

        // Runs after the mask upload, so the texture is ready before this frame is handed on.
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            // Reset so that isDrawProgram returns false and a later frame would build a new
            // texture.
            maskTexture = 0
        }
    }
}
