/*
 * Blends a second image over each frame, using a blend mode chosen at run time.
 * setBlendTexturePath only records the path and raises a flag. newTextureReady decodes the image
 * into a GL texture before the base filter draws. passShaderValues then binds that texture to unit
 * 1 and uploads the mode, which the fragment shader compares with the FaceBlendProgram constants.
 * destroy deletes the texture and raises the flag again, so the image is reloaded later.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.dorviria.mcamera.util.TextureHelper
import com.talvetra.camerax.media.filter.program.FaceBlendProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 把一张贴图（如光斑、胶片颗粒）按混合类型铺满画面
 */
class TextureBlendFilter : BasicFilter() {

    private var blendPath = ""
    /**
     * Set only when a different path arrives, and cleared only after a successful decode, so a
     * failed decode is tried again on the next frame.
     */
    private var pathChanged = false
    private var blendMode = FaceBlendProgram.BLEND_NORMAL
    private var blendTexture = 0
    private var blendHandle = 0
    private var modeHandle = 0

    fun setBlendTexturePath(path: String) {
        if (path != blendPath) {
            blendPath = path
            pathChanged = true
        }
    }

    fun setBlendType(type: String) {
        blendMode = FaceBlendProgram.modeOf(type)
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // These names must match the uniforms declared in getFragmentShader; a name that is not
        // found gives location -1, and GL ignores uploads to it.
        blendHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        modeHandle = GLES20.glGetUniformLocation(programHandle, "blendMode")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blendTexture)
        // The sampler value 1 matches the GL_TEXTURE1 unit activated above.
        GLES20.glUniform1i(blendHandle, 1)
        GLES20.glUniform1i(modeHandle, blendMode)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        if (pathChanged && blendPath.isNotEmpty()) {
            val frame = MMFrameInfo()
            if (ImageUtils.decodeMMCVImage(frame, blendPath)) {
                // When a texture already exists, its name is handed to loadDataToTexture instead
                // of making another, so blendTexture keeps one name across path changes.
                if (blendTexture != 0) TextureHelper.loadDataToTexture(blendTexture, frame)
                else blendTexture = TextureHelper.bitmapToTexture(frame)
                pathChanged = false
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (blendTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(blendTexture), 0)
            blendTexture = 0
            // This makes the next newTextureReady decode the image again into a new texture if the
            // filter is drawn after destroy.
            pathChanged = true
        }
    }

    /**
     * Both textures are sampled at the same coordinate, so the blend image is stretched over the
     * whole frame. Any mode value other than the three named constants falls through to
     * normalBlend.
     */
    override fun getFragmentShader(): String = """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform int blendMode;
${ShaderLibrary.blendHelperFunctions()}
${ShaderLibrary.multiplyBlendFunction()}
${ShaderLibrary.overlayFunctions()}
${ShaderLibrary.softLightFunctions()}
${ShaderLibrary.shaderPart1}
${ShaderLibrary.shaderPart2}
${ShaderLibrary.shaderPart3}
void main() {
    vec4 base = texture2D(inputImageTexture0, textureCoordinate);
    vec4 src = texture2D(inputImageTexture1, textureCoordinate);
    if (blendMode == ${FaceBlendProgram.BLEND_MULTIPLY}) gl_FragColor = multiplyBlend(base, src);
    else if (blendMode == ${FaceBlendProgram.BLEND_OVERLAY}) gl_FragColor = overlayBlend(base, src);
    else if (blendMode == ${FaceBlendProgram.BLEND_SOFT_LIGHT}) gl_FragColor = softLightBlend(base, src);
    else gl_FragColor = normalBlend(base, src);
}
"""
}
