/*
 * Measures the brightest highlight among the eye sample points. The fragment shader converts each
 * sampled colour with an rgb2hsl helper and keeps the largest (1 - second component) * third
 * component, writing it as gray to every pixel. Uniform locations come from initShaderHandles, and
 * the points, count and stride are refreshed from faceParameter in passShaderValues. Unlike the
 * pupil filter, all points are scanned in one pass.
 */
package com.talvetra.camerax.media.makeup

import android.opengl.GLES20
import com.talvetra.camerax.media.FaceTriangulation
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter

/**
 * 对采样点计算高光值：(1 - 饱和度) * 亮度
 */
class SampleForHighLightValueFilter : BasicFilter() {

    companion object {
        val UNIFORM_SAMPLE_POINTS = "samplePoint"
        val UNIFORM_DIMENSION = "dimension"
        val UNIFORM_POINT_COUNT = "pointCount"
        /**
         * Half the eye sample list length, read once when the companion loads; it both sizes
         * samplePoint as EYE_POINT_COUNT * 2 floats and is sent as pointCount.
         */
        val EYE_POINT_COUNT = FaceTriangulation.instance.faceTriangulation104Entity!!.getEyesSamplePoint()!!.size / 2
    }

    var samplePointHandle = 0
    var dimensionHandle = 0
    var pointCountHandle = 0
    /**
     * Stride between points in samplePoint; the declared array length stays EYE_POINT_COUNT * 2
     * whatever this value is.
     */
    var dimension = 2
    var faceParameter: FaceParameter? = null

    override fun initShaderHandles() {
        super.initShaderHandles()
        samplePointHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_POINTS)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DIMENSION)
        pointCountHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_POINT_COUNT)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Nothing is uploaded unless both faceParameter and its 104 landmarks are present;
        // otherwise the previous uniform values stay in the program.
        faceParameter?.let { faceParameter ->
            faceParameter.getPointLandMark104()?.let { landMarkPoint104 ->
                val samplePoint = FaceTriangulation.instance.faceTriangulation104Entity!!.getEyesSamplePoint()!!
                // The shader reads each point as samplePoint[dimension * i] and
                // samplePoint[dimension * i + 1].
                val floats = FaceTriangulation.instance.sampleTextureCoordinatesBetweenVertexIndices(samplePoint, faceParameter.getPointLandMark104()!!)
                GLES20.glUniform1i(pointCountHandle, EYE_POINT_COUNT)
                GLES20.glUniform1i(dimensionHandle, dimension)
                GLES20.glUniform1fv(samplePointHandle, floats.size, floats, 0)
            }
        }
    }

    /**
     * Builds the source on each call and splices the rgb2hsl function from ShaderLibrary in before
     * main. For example, a sample with second component 0.2 and third 0.7 gives (1 - 0.2) * 0.7 =
     * 0.56. maxValue starts at 0.0, so with pointCount 0 the output is 0.
     */
    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float samplePoint[" + (EYE_POINT_COUNT * 2) + "];\n" +
                "uniform int dimension;\n" +
                "uniform int pointCount;\n" +
                "\n" +
                ShaderLibrary.getRgb2HslShader() +
                "\n" +
                "void main() {\n" +
                "    float maxValue = 0.0;\n" +
                "    for (int i = 0; i < pointCount; i++) {\n" +
                "        vec2 samplePoint = vec2(samplePoint[dimension * i], samplePoint[dimension * i + 1]);\n" +
                "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
                "        vec4 sampleHSV = vec4(rgb2hsl(sampleColor.rgb), sampleColor.a);\n" +
                "        float value = (1.0 - sampleHSV.g) * sampleHSV.b;\n" +
                "        maxValue = max(maxValue, value);\n" +
                "    }\n" +
                "    gl_FragColor = vec4(maxValue);\n" +
                "}\n"
    }
}
