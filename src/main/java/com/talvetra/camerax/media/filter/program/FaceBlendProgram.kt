/*
 * Blends a makeup texture over the face using one of four modes, chosen by an integer uniform,
 * then mixes the result back with the base by an intensity. modeOf turns resource mode names into
 * those integers. setBlendMode and setBlendType both write the same blendMode field, so whichever
 * is called later wins. The setters store values, and passShaderValues sends them as uniforms on
 * every draw.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

/**
 * 把妆容贴图（inputImageTexture1，第二组纹理坐标）按混合模式叠到人脸网格上，强度为 intensity。
 * 眼皮（eyeLids）强度大于 0 时以它为强度。
 */
class FaceBlendProgram : BasicProgram(2, 2) {

    private var blendMode = BLEND_NORMAL
    /**
     * This is only stored; the shader reads blendMode, never this field.
     */
    private var blendType = ""
    private var intensity = 1f
    private var eyeLids = 0f
    private var blendModeHandle = 0
    private var intensityHandle = 0

    fun setBlendMode(mode: String) {
        blendMode = modeOf(mode)
    }

    /** 混合类型（资源里的 type），为空时沿用 blendMode */
    fun setBlendType(type: String) {
        blendType = type
        // An empty type keeps the current mode, so setBlendMode("overlay") followed by
        // setBlendType("") still draws overlay.
        if (type.isNotEmpty()) blendMode = modeOf(type)
    }

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setEyeLids(value: Float) {
        eyeLids = value
    }

    /**
     * The snippets must come before main, with each helper ahead of the code that uses it.
     * multiplyBlend needs cxMixByAlpha, and normalBlend needs the two parts pasted before
     * shaderPart3.
     */
    override fun getSubFrameShader(): String = """precision mediump float;
uniform sampler2D ${samplerName()}0;
uniform sampler2D ${samplerName()}1;
varying vec2 ${varyingTexCoord()}0;
varying vec2 ${varyingTexCoord()}1;
uniform int blendMode;
uniform float intensity;
${ShaderLibrary.blendHelperFunctions()}
${ShaderLibrary.multiplyBlendFunction()}
${ShaderLibrary.overlayFunctions()}
${ShaderLibrary.softLightFunctions()}
${ShaderLibrary.shaderPart1}
${ShaderLibrary.shaderPart2}
${ShaderLibrary.shaderPart3}
void main() {
    vec4 base = texture2D(${samplerName()}0, ${varyingTexCoord()}0);
    vec4 src = texture2D(${samplerName()}1, ${varyingTexCoord()}1);
    vec4 blended;
    if (blendMode == $BLEND_MULTIPLY) blended = multiplyBlend(base, src);
    else if (blendMode == $BLEND_OVERLAY) blended = overlayBlend(base, src);
    else if (blendMode == $BLEND_SOFT_LIGHT) blended = softLightBlend(base, src);
    else blended = normalBlend(base, src);
    gl_FragColor = mix(base, blended, intensity);
}"""

    override fun initShaderHandles() {
        super.initShaderHandles()
        blendModeHandle = GLES20.glGetUniformLocation(programHandle, "blendMode")
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1i(blendModeHandle, blendMode)
        // A positive eyeLids replaces intensity: with intensity 1 and eyeLids 0.4 the blend weight
        // is 0.4. Zero or below falls back to intensity.
        GLES20.glUniform1f(intensityHandle, if (eyeLids > 0f) eyeLids else intensity)
    }

    companion object {
        const val BLEND_NORMAL = 0
        const val BLEND_MULTIPLY = 1
        const val BLEND_OVERLAY = 2
        const val BLEND_SOFT_LIGHT = 3

        /**
         * Matching ignores case, so SoftLight and soft_light both give 3. Any unknown name,
         * including an empty one, gives normal.
         */
        fun modeOf(name: String): Int = when (name.toLowerCase()) {
            "multiply" -> BLEND_MULTIPLY
            "overlay" -> BLEND_OVERLAY
            "softlight", "soft_light" -> BLEND_SOFT_LIGHT
            else -> BLEND_NORMAL
        }
    }
}
