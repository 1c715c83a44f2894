/*
 * Brightens the eye area. Each pixel is run through a LUT, optionally soft-light blended with the
 * original, and mixed back in by the mask's red channel times eyesAreaValue. The setters only
 * store values. passShaderValues pushes them on every draw, using the locations that
 * initShaderHandles found.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

/**
 * 眼周（黑眼圈）处理：按眼周遮罩（inputImageTexture1）把原图经 LUT（inputImageTexture2）提亮的结果混进来，
 * 强度为 eyesAreaValue，混合模式来自资源。
 */
class EyesAreaBlendProgram : BasicProgram(3, 2) {

    private var blendMode = FaceBlendProgram.BLEND_NORMAL
    /**
     * A value of 0 leaves the image unchanged, since the mix weight is the mask times this value.
     */
    private var eyesAreaValue = 0f
    private var blendModeHandle = 0
    private var valueHandle = 0

    fun setBlendMode(mode: String) {
        // Only soft light changes the shader path; every other mode uses the LUT colour as it is.
        blendMode = FaceBlendProgram.modeOf(mode)
    }

    fun setEyesAreaValue(value: Float) {
        eyesAreaValue = value
    }

    /**
     * The LUT is read as 64 levels on a 512 by 512 image. A mask value of 0.5 with eyesAreaValue
     * 1.5 gives weight 0.75, and any product above 1 is clamped to 1.
     */
    override fun getSubFrameShader(): String = """precision mediump float;
uniform sampler2D ${samplerName()}0;
uniform sampler2D ${samplerName()}1;
uniform sampler2D ${samplerName()}2;
varying vec2 ${varyingTexCoord()}0;
varying vec2 ${varyingTexCoord()}1;
uniform int blendMode;
uniform float eyesAreaValue;
${ShaderLibrary.lookupFunctions()}
${ShaderLibrary.softLightFunctions()}
void main() {
    vec4 base = texture2D(${samplerName()}0, ${varyingTexCoord()}0);
    vec4 mask = texture2D(${samplerName()}1, ${varyingTexCoord()}1);
    vec4 light = colorLookup2DSquareLUT(base, 64, 1.0, ${samplerName()}2, 512.0, 512.0);
    vec4 blended = blendMode == ${FaceBlendProgram.BLEND_SOFT_LIGHT} ? softLightBlend(base, light) : light;
    gl_FragColor = mix(base, blended, clamp(mask.r * eyesAreaValue, 0.0, 1.0));
}"""

    override fun initShaderHandles() {
        super.initShaderHandles()
        blendModeHandle = GLES20.glGetUniformLocation(programHandle, "blendMode")
        valueHandle = GLES20.glGetUniformLocation(programHandle, "eyesAreaValue")
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1i(blendModeHandle, blendMode)
        GLES20.glUniform1f(valueHandle, eyesAreaValue)
    }
}
