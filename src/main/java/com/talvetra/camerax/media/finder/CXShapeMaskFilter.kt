/*
 * Fades everything outside a circle centered on the frame toward a solid color, as a single-pass
 * GL filter. initShaderHandles looks up the three uniform locations after the base class builds
 * the program, and passShaderValues uploads size, color and radius before each draw, so the
 * handles must be fetched first. The shader text is chosen from the recorder's preview flag at the
 * moment getFragmentShader is called: the preview variant never lets the frame fall below 40%
 * visibility, while the other variant masks fully.
 */
package com.talvetra.camerax.media.finder

import android.opengl.GLES20
import com.talvetra.camerax.config.StateManager
import project.android.imageprocessing.filter.BasicFilter

class CXShapeMaskFilter : BasicFilter() {

    companion object {
        /**
         * These names must match the uniform declarations in the shader text; for an unknown name
         * glGetUniformLocation returns -1 and GL then silently ignores uploads to it.
         */
        val UNIFORM_TEXTURE_SIZE = "textureSize"

        val UNIFORM_COLOR = "color"

        val UNIFORM_RADIUS = "radius"
    }


    /**
     * Uniform locations stay 0 until initShaderHandles runs with a linked program.
     */
    private var textureSizeHandle: Int = 0

    private var colorHandle: Int = 0

    private var radiusHandle: Int = 0


    private val textureSizeValues = FloatArray(2)

    /**
     * RGBA in 0..1; the default opaque white means masked pixels fade to white.
     */
    private val colorValues = floatArrayOf(1f, 1f, 1f, 1f)

    /**
     * Fraction of the shorter side, not of the diagonal: for a 1080x1920 output the circle's
     * radius is 0.5 * 1080 = 540 px, so it touches the left and right edges.
     */
    private var radius = 0.5f;

    override fun initShaderHandles() {
        super.initShaderHandles()
        textureSizeHandle = GLES20.glGetUniformLocation(programHandle, CXShapeMaskFilter.UNIFORM_TEXTURE_SIZE)
        colorHandle = GLES20.glGetUniformLocation(programHandle, CXShapeMaskFilter.UNIFORM_COLOR)
        radiusHandle = GLES20.glGetUniformLocation(programHandle, CXShapeMaskFilter.UNIFORM_RADIUS)
    }


    override fun passShaderValues() {
        super.passShaderValues()
        // The filter's own output size, in pixels; the shader multiplies textureCoordinate by it,
        // so distances and the ±0.25 sample offsets are measured in pixels.
        textureSizeValues[0] = width.toFloat()
        textureSizeValues[1] = height.toFloat()
        GLES20.glUniform2f(textureSizeHandle, textureSizeValues[0], textureSizeValues[1])
        // In the shader, mix(color, textureColor, percent) returns the mask color at 0 and the
        // frame at 1; a pixel on the edge with 2 of its 4 sub-samples inside gets percent 0.5, an
        // even blend.
        GLES20.glUniform4f(colorHandle, colorValues[0], colorValues[1], colorValues[2], colorValues[3])
        GLES20.glUniform1f(radiusHandle, radius)
    }

    // Circular mask: four sub-pixel samples smooth the circle's edge; outside it the mask color is mixed in.
    override fun getFragmentShader(): String {



    // While previewing, at least 40% of the texture stays visible outside the circle.
    return if (StateManager.Recorder.instance.preview){
        "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +

                "uniform vec2 textureSize;\n" +
                "uniform vec4 color;\n" +
                "uniform float radius;\n" +

                "void main() {\n" +
                "    vec2 center = textureSize / 2.0;\n"+
                "    vec2 currentPoint = textureCoordinate * textureSize;\n" +
                "    vec2 currentPoint1 = currentPoint + vec2(0.25, 0.25);\n" +
                "    vec2 currentPoint2 = currentPoint + vec2(0.25, -0.25);\n" +
                "    vec2 currentPoint3 = currentPoint + vec2(-0.25, 0.25);\n" +
                "    vec2 currentPoint4 = currentPoint + vec2(-0.25, -0.25);\n" +
                "    float r = radius * min(textureSize.x, textureSize.y);\n" +
                "    vec4 flag = vec4(bvec4(distance(currentPoint1, center) < r,\n" +
                "                           distance(currentPoint2, center) < r,\n" +
                "                           distance(currentPoint3, center) < r,\n" +
                "                           distance(currentPoint4, center) < r));\n" +
                "    float percent = dot(flag, vec4(0.25));\n" +
                "    vec4 textureColor = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "gl_FragColor = mix(color, textureColor, max(0.4,percent));\n" +
                "}\n"
    }else {
       "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +

                "uniform vec2 textureSize;\n" +
                "uniform vec4 color;\n" +
                "uniform float radius;\n" +

                "void main() {\n" +
                "    vec2 center = textureSize / 2.0;\n"+
                "    vec2 currentPoint = textureCoordinate * textureSize;\n" +
                "    vec2 currentPoint1 = currentPoint + vec2(0.25, 0.25);\n" +
                "    vec2 currentPoint2 = currentPoint + vec2(0.25, -0.25);\n" +
                "    vec2 currentPoint3 = currentPoint + vec2(-0.25, 0.25);\n" +
                "    vec2 currentPoint4 = currentPoint + vec2(-0.25, -0.25);\n" +
                "    float r = radius * min(textureSize.x, textureSize.y);\n" +
                "    vec4 flag = vec4(bvec4(distance(currentPoint1, center) < r,\n" +
                "                           distance(currentPoint2, center) < r,\n" +
                "                           distance(currentPoint3, center) < r,\n" +
                "                           distance(currentPoint4, center) < r));\n" +
                "    float percent = dot(flag, vec4(0.25));\n" +
                "    vec4 textureColor = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "gl_FragColor = mix(color, textureColor, percent);\n" +
                "}\n"
    }
    }
}
