/*
 * Builds the GL program that blends a LUT-recolored version of the input texture back into that
 * texture, weighted by a mask texture. The vertex shader forwards two coordinate sets: set 0 for
 * the frame and set 1 for the mask. The fragment shader grades the frame through sampler 2, reads
 * the mask through sampler 1 and mixes the two colors by the mask's red channel. Callers set
 * intensity, width and height before each draw, and passShaderValues uploads them together with a
 * fixed LUT dimension.
 */
package com.talvetra.camerax.media.beauty

import android.opengl.GLES20

import com.talvetra.camerax.media.effect.CXGLProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

class TeethWhitenProgram : CXGLProgram(3, 2) {


    private var intensityHandle = 0

    private var lutDimensionHandle = 0

    private var widthHandle = 0

    private var heightHandle = 0

    /**
     * Size of the LUT image in pixels, handed to the lookup function in the shader.
     */
    private var width = 0.0f
    private var height = 0.0f

    private var teethWhiten = 0.0f

    /**
     * These keys must match the uniform names written in the fragment shader; otherwise
     * glGetUniformLocation returns -1 and the value is never set.
     */
    private val intensityKey = "intensity"

    private val lutDimensionKey = "LUTDimension"

    private val widthKey = "width"

    private val heightKey = "height"

    fun getIntensityKey() = intensityKey

    fun getLutDimensionKey() = lutDimensionKey

    fun getWidthKey() = widthKey

    fun getHeightKey() = heightKey

    fun setWidth(width: Float) {
        this.width = width
    }

    fun setHeight(height: Float) {
        this.height = height
    }

    fun setTeethWhiten(teethWhiten: Float) {
        this.teethWhiten = teethWhiten
    }


    /**
     * A mask red of 0 keeps the original color, 1 gives the full LUT result, and 0.5 gives an even
     * blend; intensity is applied inside the lookup itself.
     */
    override fun getFragmentShaderSource(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${uniformTexture()}0;\n" +
                "uniform sampler2D ${uniformTexture()}1;\n" +
                "uniform sampler2D ${uniformTexture()}2;\n" +
                "varying vec2 ${varyingTextureCoordinate()}0;\n" +
                "varying vec2 ${varyingTextureCoordinate()}1;\n" +
                "uniform float intensity;\n" +
                "uniform float width;\n" +
                "uniform float height;\n" +
                "uniform int LUTDimension;\n" +
                "\n" +
                ShaderLibrary.colorLookupFunction() +
                "\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${uniformTexture()}0, ${varyingTextureCoordinate()}0);\n" +
                "    vec4 inputColor = colorLookup2DSquareLUT(color, LUTDimension, intensity, ${uniformTexture()}2, width, height);\n" +
                "    vec4 mask = texture2D(${uniformTexture()}1, ${varyingTextureCoordinate()}1);\n" +
                "    gl_FragColor = mix(color, inputColor, mask.r);\n" +
                "}"
    }

    override fun getVertexShaderSource(): String {
        return ("attribute vec4 ${attributePosition()};\n" +
                "attribute vec2 ${attributeTextureCoordinate()}0;\n" +
                "attribute vec2 ${attributeTextureCoordinate()}1;\n" +
                "varying vec2 ${varyingTextureCoordinate()}0;\n" +
                "varying vec2 ${varyingTextureCoordinate()}1;\n" +
                "void main() {\n" +
                "    ${varyingTextureCoordinate()}0 = ${attributeTextureCoordinate()}0;\n" +
                "    ${varyingTextureCoordinate()}1 = ${attributeTextureCoordinate()}1;\n" +
                "    gl_Position = position;\n" +
                "}\n")
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // Each handle is looked up once here and then reused by passShaderValues on every draw.
        intensityHandle = GLES20.glGetUniformLocation(getProgramHandle(), intensityKey)
        lutDimensionHandle = GLES20.glGetUniformLocation(getProgramHandle(), lutDimensionKey)
        widthHandle = GLES20.glGetUniformLocation(getProgramHandle(), widthKey)
        heightHandle = GLES20.glGetUniformLocation(getProgramHandle(), heightKey)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1f(intensityHandle, teethWhiten)
        // The LUT dimension is always sent as 16, while width and height carry whatever size the
        // caller last set, or 0 if it was never set.
        GLES20.glUniform1i(lutDimensionHandle, 16)
        GLES20.glUniform1f(widthHandle, width)
        GLES20.glUniform1f(heightHandle, height)
    }
}
