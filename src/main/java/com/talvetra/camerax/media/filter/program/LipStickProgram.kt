/*
 * Builds a GL program that tints lips. The fragment shader maps the camera frame through a square
 * color lookup texture, then blends that result over the frame where a lip mask is bright. An
 * optional second mouth mask puts the original color back. The setters store strength, lookup size
 * and mouth state in fields. passShaderValues uploads these on every draw, using the uniform
 * locations found in initShaderHandles, so that method must run first.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

class LipStickProgram : BasicProgram(4, 3) {

    private var mIntensityHandle = 0
    private var mLUTDimensionHandle = 0
    private var mWidthHandle = 0
    private var mHeightHandle = 0
    private var mMouseHandle = 0

    private var mIntensity = 0f
    private var mLUTDimension = 0

    private var mDrawableWidth = 0f
    private var mDrawableHeight = 0f

    /**
     * Any value above zero makes the shader blend back toward the frame by the mouth mask, while
     * zero or below leaves the lipstick result unchanged.
     */
    private var mMouse = 0
    private val LIP_BLEND_RATIO = 0.8f

    /**
     * Samplers 0 to 3 hold the frame, the lip mask, the lookup texture and the mouth mask. The
     * green and blue channels are color-burned together, and the result is then burned with
     * itself. One minus that value scales the lip mask, and the blend weight is clamped to 0..1,
     * so where the weight is 0 the frame shows through unchanged.
     */
    override fun getSubFrameShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${samplerName()}0;\n" +
                "uniform sampler2D ${samplerName()}1;\n" +
                "uniform sampler2D ${samplerName()}2;\n" +
                "uniform sampler2D ${samplerName()}3;\n" +
                "varying vec2 ${varyingTexCoord()}0;\n" +
                "varying vec2 ${varyingTexCoord()}1;\n" +
                "varying vec2 ${varyingTexCoord()}2;\n" +
                "uniform float intensity;\n" +
                "uniform int LUTDimension;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform int mouse;\n\n" +
                ShaderLibrary.lookupFunctions() + "\n" +
                ShaderLibrary.colorBurnFunctions() + "\n" +
                ShaderLibrary.overlayFunctions() + "\n" +
                ShaderLibrary.softLightFunctions() + "\n" +
                ShaderLibrary.lumaFunctions() + "\n" +
                ShaderLibrary.skinFunctions() + "\n" +
                ShaderLibrary.blendFunctions() + "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${samplerName()}0, ${varyingTexCoord()}0);\n" +
                "    vec4 mask = texture2D(${samplerName()}1, ${varyingTexCoord()}1);\n" +
                "    vec4 lipColor = colorLookup2DSquareLUT(color, LUTDimension, intensity, ${samplerName()}2, width, height);\n" +
                "    vec4 gbColorBurn = colorBurnBlend(vec4(vec3(color.g), 1.0), vec4(vec3(color.b), 1.0));\n" +
                "    gbColorBurn = colorBurnBlend(gbColorBurn, gbColorBurn);\n" +
                "    vec4 lipStickColor = mix(color, lipColor, clamp(mask.r * (1.0 - gbColorBurn.r), 0.0, 1.0));\n" +
                "    if (mouse > 0) {\n" +
                "        vec4 mask = texture2D(${samplerName()}3, ${varyingTexCoord()}2);\n" +
                "        gl_FragColor = mix(lipStickColor, color, mask.r);\n" +
                "    } else {\n" +
                "        gl_FragColor = lipStickColor;\n" +
                "    }\n" +
                "}"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        mIntensityHandle = GLES20.glGetUniformLocation(programHandle, INTENSITY)
        mLUTDimensionHandle = GLES20.glGetUniformLocation(programHandle, LUTDIMENSION)
        mWidthHandle = GLES20.glGetUniformLocation(programHandle, WIDTH)
        mHeightHandle = GLES20.glGetUniformLocation(programHandle, HEIGHT)
        mMouseHandle = GLES20.glGetUniformLocation(programHandle, MOUSE)
    }

    override fun passShaderValues(triArray: Array<FloatArray?>?, textures: Array<Int?>?) {
        super.passShaderValues(triArray, textures)
        // The stored strength is scaled by LIP_BLEND_RATIO before upload, so a value of 1.0
        // reaches the shader as 0.8.
        GLES20.glUniform1f(mIntensityHandle, mIntensity * LIP_BLEND_RATIO)
        GLES20.glUniform1i(mLUTDimensionHandle, mLUTDimension)
        GLES20.glUniform1f(mWidthHandle, mDrawableWidth)
        GLES20.glUniform1f(mHeightHandle, mDrawableHeight)
        GLES20.glUniform1i(mMouseHandle, mMouse)
    }

    fun setLipStickValue(value: Float) {
        mIntensity = value
    }

    /**
     * The lookup dimension is the rounded cube root of width times height. For example, 512 by 512
     * gives 262144, whose cube root is 64. Until this runs, width, height and dimension stay zero.
     */
    fun setDrawableData(width: Float, height: Float) {
        mDrawableHeight = height
        mDrawableWidth = width
        mLUTDimension = Math.round(
        Math.pow(
                (width * height).toDouble(),
                0.3333333333333333
        )
        ).toInt()
    }

    fun changeMouseOpen(mouse: Int) {
        mMouse = mouse
    }

    private val INTENSITY = "intensity"
    private val LUTDIMENSION = "LUTDimension"
    private val WIDTH = "width"
    private val HEIGHT = "height"
    private val MOUSE = "mouse"
}
