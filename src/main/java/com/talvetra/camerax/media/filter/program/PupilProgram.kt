/*
 * Builds a GL program that recolors dark pupil pixels through a square lookup texture of size 64.
 * The setters store strength, eye side, eye state and lookup size in fields. passShaderValues
 * uploads these on every draw through the locations from initShaderHandles, so that method must
 * run first, and it sends booleans as 1 or 0.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram
import com.talvetra.camerax.media.filter.video.ShaderLibrary

class PupilProgram : BasicProgram(4, 2) {
    private var mIntensityHandle = 0
    private var mEyeClosedHandle = 0
    private var mLeftEyeHandle = 0
    private var mWidthHandle = 0
    private var mHeightHandle = 0
    private var mIntensity = 0.0f
    private var mEyeClosed = false
    private var mLeftEye = false
    private var mWidth = 0.0f
    private var mHeight = 0.0f
    /**
     * The samplers hold the frame, the lookup texture, a pupil threshold texture and a mask. The
     * threshold is read at (0.5, 0.5) for the left eye and at (0.5, 1.5) otherwise, and a pixel
     * counts as pupil when its luma minus the threshold is below 0.01. Pixels with every channel
     * under 0.1 are raised to 0.1 gray before the lookup. The result is blended in by (1 -
     * mask.r), so a white mask keeps the frame. When eyeClosed is 1, the frame passes through
     * unchanged.
     */
    override fun getSubFrameShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${samplerName()}0;\n" +
                "uniform sampler2D ${samplerName()}1;\n" +
                "uniform sampler2D ${samplerName()}2;\n" +
                "uniform sampler2D ${samplerName()}3;\n" +
                "varying vec2 ${varyingTexCoord()}0;\n" +
                "varying vec2 ${varyingTexCoord()}1;\n" +
                "uniform float intensity;\n" +
                "uniform int eyeClosed;\n" +
                "uniform int leftEye;\n" +
                "uniform float width;\n" +
                "uniform float height;\n\n" +
                ShaderLibrary.lookupFunctions() + "\n" +
                "void main() {\n" +
                "    bool isLeftEye = leftEye == 1 ? true : false;\n" +
                "    vec4 color = texture2D(${samplerName()}0, ${varyingTexCoord()}0);\n" +
                "    vec4 mask = texture2D(${samplerName()}3, ${varyingTexCoord()}1);\n" +
                "    vec2 pupilValueCoordinate = isLeftEye ? vec2(0.5, 0.5) : vec2(0.5, 1.5);\n" +
                "    float pupilValue = texture2D(${samplerName()}2, pupilValueCoordinate).r;\n" +
                "    vec3 lumCoeff = vec3(0.299, 0.587, 0.114);\n" +
                "    float pupilMask = dot(color.rgb, lumCoeff) - pupilValue;\n" +
                "    float maskS = (pupilMask < 0.01 ? 1.0 : 0.0);\n" +
                "    vec4 origin = all(bvec3(color.r < 0.1, color.g < 0.1, color.b < 0.1)) ? vec4(vec3(0.1), 1.0) : color;\n" +
                "    vec4 inputColor = colorLookup2DSquareLUT(origin, 64, intensity, ${samplerName()}1, width, height);\n" +
                "    vec4 r = mix(color, inputColor, (1.0 - mask.r) * maskS);\n" +
                "    if (eyeClosed == 1) {\n" +
                "        gl_FragColor = color;\n" +
                "    } else {\n" +
                "        gl_FragColor = r;\n" +
                "    }\n" +
                "}\n"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        mIntensityHandle = GLES20.glGetUniformLocation(programHandle, INTENSITY)
        mEyeClosedHandle = GLES20.glGetUniformLocation(programHandle, EYECLOSED)
        mLeftEyeHandle = GLES20.glGetUniformLocation(programHandle, LEFTEYE)
        mWidthHandle = GLES20.glGetUniformLocation(programHandle, WIDTH)
        mHeightHandle = GLES20.glGetUniformLocation(programHandle, HEIGHT)
    }

    override fun passShaderValues(triArray: Array<FloatArray?>?, textures: Array<Int?>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1f(mIntensityHandle, mIntensity)
        GLES20.glUniform1i(mEyeClosedHandle, if (mEyeClosed) 1 else 0)
        GLES20.glUniform1i(mLeftEyeHandle, if (mLeftEye) 1 else 0)
        GLES20.glUniform1f(mWidthHandle, mWidth)
        GLES20.glUniform1f(mHeightHandle, mHeight)
    }

    fun setPupilValue(value: Float) {
        // The strength is scaled by 0.7 here, so an input of 1.0 is stored and uploaded as 0.7.
        mIntensity = value * 0.7f
    }

    fun setEyeClosed(closed: Boolean) {
        mEyeClosed = closed
    }

    fun setLeftEye(left: Boolean) {
        mLeftEye = left
    }

    /**
     * Width and height go to the lookup call as given, and both stay zero until this runs.
     */
    fun setDrawable(width: Float, height: Float) {
        mWidth = width
        mHeight = height
    }

    /**
     * These strings must match the uniform names in the shader. Otherwise glGetUniformLocation
     * returns -1, and uploads to that location are ignored.
     */
    private val INTENSITY = "intensity"
    private val EYECLOSED = "eyeClosed"
    private val LEFTEYE = "leftEye"
    private val WIDTH = "width"
    private val HEIGHT = "height"
}
