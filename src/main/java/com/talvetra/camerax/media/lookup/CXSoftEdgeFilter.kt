/*
 * Mixes a two-input blend back into the first input by an adjustable amount. Input 0 is the base
 * and input 1 is laid over it with normalBlend from the shared shader library; the intensity
 * location is looked up once and the value is uploaded on every draw.
 */
package com.talvetra.camerax.media.lookup

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.MultiInputFilter

class CXSoftEdgeFilter : MultiInputFilter(2) {

    companion object {
        val UNIFORM_INTENSITY = "intensity"
    }

    private var intensityHandle: Int = 0
    /**
     * Weight of the blended result: 0 passes input 0 through unchanged, 1 gives the full blend,
     * and the default 0.28 keeps 72% of the base.
     */
    var intensity = 0.28f

    override fun initShaderHandles() {
        super.initShaderHandles()
        intensityHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_INTENSITY)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform1f(intensityHandle, intensity)
    }

    override fun getFragmentShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform float intensity;\n" +
                ShaderLibrary.shaderPart1 + "\n" +
                ShaderLibrary.shaderPart2 + "\n" +
                ShaderLibrary.shaderPart3 +
                "\nvoid main() {\n" +
                "    vec4 uCb = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "    vec4 uCf = texture2D(inputImageTexture1, textureCoordinate);\n" +
                "    vec4 blendedColor = normalBlend(uCb, uCf);\n" +
                "    gl_FragColor = mix(uCb, blendedColor, intensity);\n" +
                "}\n"
    }

}
