/*
 * Estimates how dark the pupils are. A fragment shader samples the input texture at eye points
 * placed from 104 face landmarks and writes, for each half of the points, the third smallest
 * luminance as a gray colour. initShaderHandles looks up the uniform locations after the program
 * links. passShaderValues then recomputes the points from faceParameter on each frame and uploads
 * them with the point count and stride, so the output carries two values, one per half.
 */
package com.talvetra.camerax.media.makeup

import android.opengl.GLES20
import com.talvetra.camerax.media.FaceTriangulation
import com.talvetra.camerax.media.entity.FaceParameter
import project.android.imageprocessing.filter.BasicFilter

/**
 * 寻找眼睛采样点内的较小亮度
 * 按 textureCoordinate.y 分 pass，每个 pass 统计一半的采样点，输出其中第三小的亮度值
 */
class PupilValueFilter : BasicFilter() {

    companion object {
        val UNIFORM_SAMPLE_POINTS = "samplePoint"
        val UNIFORM_DIMENSION = "dimension"
        val UNIFORM_POINT_COUNT = "pointCount"
        /**
         * Half the length of the eye sample list; it sizes the shader array, so it is read once
         * when the companion loads and throws if the triangulation entity or its eye list is null
         * at that moment.
         */
        val EYE_POINT_COUNT = FaceTriangulation.instance.faceTriangulation104Entity!!.getEyesSamplePoint()!!.size / 2
    }

    var samplePointHandle = 0
    var rightPointHandle = 0
    var dimensionHandle = 0
    var pointCountHandle = 0
    /**
     * Floats per point in samplePoint. It is read when shader is built, so the array length is
     * fixed then at EYE_POINT_COUNT * dimension, e.g. 20 * 2 = 40; later changes only alter the
     * stride sent in passShaderValues.
     */
    var dimension = 2
    /**
     * Source of the landmarks; while it or its 104 landmarks are null, passShaderValues uploads
     * nothing and the program keeps whatever uniform values it last had.
     */
    var faceParameter: FaceParameter? = null

    /**
     * The pass index is int(textureCoordinate.y * 2.0), so y below 0.5 selects the first half of the
     * points. With pointCount 20, each pass scans 10 points, and pass 1 starts at i = 10.
     * minValues starts at 1.1, above any luminance, so the first three samples always fill it.
     * Each insertion keeps x <= y <= z.
     */
    val shader = "precision mediump float;\n" +
            "uniform sampler2D inputImageTexture0;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform float " + UNIFORM_SAMPLE_POINTS + "[" + EYE_POINT_COUNT * dimension + "];\n" +
            "uniform int " + UNIFORM_DIMENSION + ";\n" +
            "uniform int " + UNIFORM_POINT_COUNT + ";\n" +
            "void main(){\n" +
            "  int pointsCountPerPass = pointCount / 2;\n" +
            "  int passIdx = int(textureCoordinate.y * 2.0);\n" +
            "  int indexOffset = passIdx * pointsCountPerPass;\n" +
            "  vec3 minValues = vec3(1.1);\n" +
            "  const vec3 lumCoeff = vec3(0.299, 0.587, 0.114);//常量\n" +
            "    for (int i = indexOffset; i < pointsCountPerPass + indexOffset; i++) {\n" +
            "        vec2 samplePoint = vec2(" + UNIFORM_SAMPLE_POINTS + "[" + UNIFORM_DIMENSION + " * i], " + UNIFORM_SAMPLE_POINTS + "[" + UNIFORM_DIMENSION + " * i + 1]);\n" +
            "        vec4 sampleColor = texture2D(inputImageTexture0, samplePoint);\n" +
            "        float value = dot(sampleColor.rgb, lumCoeff);\n" +
            "        if (value < minValues.z) {\n" +
            "            if (value < minValues.y) {\n" +
            "                if (value < minValues.x) {\n" +
            "                    minValues.z = minValues.y;\n" +
            "                    minValues.y = minValues.x;\n" +
            "                    minValues.x = value;\n" +
            "                } else {\n" +
            "                    minValues.z = minValues.y;\n" +
            "                    minValues.y = value;\n" +
            "                  }\n" +
            "                } else {\n" +
            "                    minValues.z = value;\n" +
            "                }\n" +
            "            }\n" +
            "        }\n" +
            "  gl_FragColor = vec4(minValues.z);\n" +
            "}\n"

    /**
     * The names looked up here must match the uniform names built into shader from the companion
     * constants.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        samplePointHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_SAMPLE_POINTS)
        dimensionHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_DIMENSION)
        pointCountHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_POINT_COUNT)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        faceParameter?.let { faceParameter ->
            faceParameter.getPointLandMark104()?.let { landMarkPoint104 ->
                val samplePoint = FaceTriangulation.instance.faceTriangulation104Entity!!.getEyesSamplePoint()!!
                // Turns the eye sample indices into texture coordinates against this frame's
                // landmarks; the shader reads each point as samplePoint[dimension * i] and
                // samplePoint[dimension * i + 1].
                val floats = FaceTriangulation.instance.sampleTextureCoordinatesBetweenVertexIndices(samplePoint, faceParameter.getPointLandMark104()!!)
                // The shader halves this count with integer division, so with a count of 21 each
                // pass reads 10 points and the last point is never sampled.
                GLES20.glUniform1i(pointCountHandle, EYE_POINT_COUNT)
                GLES20.glUniform1i(dimensionHandle, dimension)
                GLES20.glUniform1fv(samplePointHandle, floats!!.size, floats, 0)
            }
        }
    }

    /**
     * Returns the string built at construction; a pass with fewer than three points leaves
     * minValues.z at its start value of 1.1.
     */
    override fun getFragmentShader(): String {
        return shader
    }

    override fun onDrawFrame() {
        super.onDrawFrame()
    }
}
