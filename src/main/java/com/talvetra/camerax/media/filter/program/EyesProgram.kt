/*
 * Enlarges two eyes in the input texture. It does this by resampling the pixels inside an ellipse
 * around each eye from points closer to that eye's centre. initShaderHandles looks up one uniform
 * location per companion-object name. passShaderValues then uploads the current field values on
 * every draw, so fields changed before a draw apply to that draw. Centres and radii are in pixels:
 * the shader multiplies the normalized texture coordinate by textureSize before comparing. Pixels
 * outside both ellipses are sampled unchanged.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

/**
 * Description:大眼
 *
 * PackageName: com.talvetra.camerax.media.filter.program
 */
class EyesProgram : BasicProgram(1, 1) {

    companion object {
        /**
         * Each name must match a uniform declared in getSubFrameShader exactly, or
         * glGetUniformLocation returns -1 and uploads to that handle are ignored.
         */
        val UNIFORM_TEXTURE_SIZE = "textureSize"

        val UNIFORM_CENTER_LEFT = "centerLeft"

        val UNIFORM_CENTER_RIGHT = "centerRight"

        val UNIFORM_RADIUS_LEFT = "radiusLeft"

        val UNIFORM_RADIUS_RIGHT = "radiusRight"

        val UNIFORM_SCALE = "scale"

        val UNIFORM_ROLL = "roll"

        /**
         * The Kotlin name differs from the shader name: this maps to the "eyeHeight" uniform.
         */
        val UNIFORM_EYE_HEIGHT_SCALE = "eyeHeight"
    }

    // Handle----------------/
    var handleTextureSize = 0
    /**
     * Like the other handles, this stays 0 until initShaderHandles fills it from programHandle.
     */
    var handleCenterLeft = 0
    var handleCenterRight = 0
    var handleRadiusLeft = 0
    var handleRadiuRight = 0
    var handleScale = 0
    var handleRoll = 0
    var handleEyeHeightScale = 0

    // Params----------------/
    /**
     * 纹理尺寸
     */
    var textureSize = FloatArray(2)

    /**
     * 左眼中心点
     */
    var centerLeft = FloatArray(2)

    /**
     * 右眼中心点
     */
    var centerRight = FloatArray(2)

    /**
     * 左右眼横向半径
     */
    var radiusLeft = 0f
    /**
     * The shader uses this radius times 1.1 and this radius as the ellipse's two axes.
     */
    var radiusRight = 0f

    /**
     * 左右眼缩放比例
     */
    var scale = 0f

    /**
     * 角度
     */
    var roll = 0f

    /**
     * 高度缩放
     */
    var eyeHeightScale = 0f

    override fun initShaderHandles() {
        // Runs first so the base program's own handles are also resolved.
        super.initShaderHandles()

        // 获取变量 handle
        handleTextureSize = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE_SIZE)
        handleCenterLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_LEFT)
        handleCenterRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_RIGHT)
        handleRadiusLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_LEFT)
        handleRadiuRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_RIGHT)
        handleScale = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE)
        handleRoll = GLES20.glGetUniformLocation(programHandle, UNIFORM_ROLL)
        handleEyeHeightScale = GLES20.glGetUniformLocation(programHandle, UNIFORM_EYE_HEIGHT_SCALE)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        // Overwritten from width and height on every draw, so assigning textureSize from outside
        // has no effect on rendering.
        textureSize[0] = width.toFloat()
        textureSize[1] = height.toFloat()
        GLES20.glUniform2f(handleTextureSize, textureSize[0], textureSize[1])
        // Centres must be in the same pixel space as width and height.
        GLES20.glUniform2f(handleCenterLeft, centerLeft[0], centerLeft[1])
        GLES20.glUniform2f(handleCenterRight, centerRight[0], centerRight[1])

        GLES20.glUniform1f(handleRadiusLeft, radiusLeft)
        GLES20.glUniform1f(handleRadiuRight, radiusRight)
        GLES20.glUniform1f(handleScale, scale)
        GLES20.glUniform1f(handleRoll, roll)
        GLES20.glUniform1f(handleEyeHeightScale, eyeHeightScale)
    }

    override fun getSubVertexShader(): String {
        // No vertex work of its own; the base shader supplies the texture coordinate varying.
        return super.getSubVertexShader()
    }

    override fun getSubFrameShader(): String {
        // The left eye is tested first, so where the ellipses overlap, the left-eye warp wins.
        // Inside an ellipse the offset from the centre is rotated by rm into the eye's frame and
        // scaled per axis. It is then turned back with offset * rm, which multiplies by the
        // transpose. With sdf = -0.5, scale = 0.2 and eyeHeight = 0.1, percent is (0.9, 0.85).
        // Sampling then comes from nearer the centre, which magnifies the eye, and more so
        // vertically.
        return ("precision highp float;\n"
                + "uniform sampler2D " + BasicProgram.UNIFORM_TEXTURE + "0;\n"
                + "varying vec2 " + BasicProgram.VARYING_TEXTURE_COORDINATE + "0;\n"
                + "uniform vec2 textureSize;\n"
                + "uniform vec2 centerLeft;\n"
                + "uniform vec2 centerRight;\n"
                + "uniform float radiusLeft;\n"
                + "uniform float radiusRight; \n"
                + "uniform float scale;\n"
                + "uniform float roll;\n"
                + "uniform float eyeHeight;\n"
                + ShaderLibrary.ROTATION_MATRIX + "\n"
                + ShaderLibrary.SDF_ECLIPSE + "\n"
                + "void main() {\n"
                + "    vec2 textureCoordinate = " + BasicProgram.VARYING_TEXTURE_COORDINATE + "0 * textureSize;\n"
                + "    mat2 rm = cxrotm(roll);\n"
                + "    float sdfLeft = cxSDFEclipse(textureCoordinate, centerLeft, radiusLeft * 1.1, radiusLeft, roll);\n"
                + "    if (sdfLeft < 0.0) {\n"
                + "        vec2 offset = textureCoordinate - centerLeft;\n"
                + "        offset = rm * offset;\n"
                + "        vec2 percent = 1.0 - abs(sdfLeft) * vec2(scale, eyeHeight + scale);\n"
                + "        offset *= percent;\n"
                + "        offset = offset * rm;\n"
                + "        gl_FragColor = texture2D(" + BasicProgram.UNIFORM_TEXTURE + "0, (centerLeft + offset) / textureSize);\n"
                + "        return;\n"
                + "    }\n"
                + "    float sdfRight = cxSDFEclipse(textureCoordinate, centerRight, radiusRight * 1.1, radiusRight, roll);\n"
                + "    if (sdfRight < 0.0) {\n"
                + "        vec2 offset = textureCoordinate - centerRight;\n"
                + "        offset = rm * offset;\n"
                + "        vec2 percent = 1.0 - abs(sdfRight) * vec2(scale, eyeHeight + scale);\n"
                + "        offset *= percent;\n"
                + "        offset = offset * rm;\n"
                + "        gl_FragColor = texture2D(" + BasicProgram.UNIFORM_TEXTURE + "0, (centerRight + offset) / textureSize);\n"
                + "        return;\n"
                + "    }\n"
                + "    gl_FragColor = texture2D(" + BasicProgram.UNIFORM_TEXTURE + "0, " + BasicProgram.VARYING_TEXTURE_COORDINATE + "0);\n"
                + "}")
    }
}
