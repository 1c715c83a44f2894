/*
 * Draws a blush tint over a base image. Texture 0 is the image, texture 1 is a mask whose red
 * channel marks where to tint, and texture 2 is a 256-wide lookup table indexed by the chosen
 * color and each source channel. Callers set color and intensity, and passShaderValues uploads
 * them after the base class's own values on every draw.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.effect.CXGLProgram
import com.talvetra.camerax.media.filter.basic.BasicProgram

class DefaultFaceBlushProgram : BasicProgram(3, 2) {
    var handleColor: Int = 0
    var handleIntensity: Int = 0

    /**
     * RGBA in the 0..1 range. RGB selects the lookup column per channel, and alpha scales the tint
     * strength together with intensity.
     */
    var color: FloatArray = FloatArray(4)
    var intensity: Float = 0.toFloat()

    companion object {
        val UNIFORM_COLOR = "color"
        val UNIFORM_INTENSITY = "intensity"
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        handleColor = GLES20.glGetUniformLocation(programHandle, UNIFORM_COLOR)
        handleIntensity = GLES20.glGetUniformLocation(programHandle, UNIFORM_INTENSITY)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        GLES20.glUniform1f(handleIntensity, intensity)
        GLES20.glUniform4f(handleColor, color[0], color[1], color[2], color[3])
    }

    override fun getSubFrameShader(): String {
        // The blend weight is mask red × color alpha × intensity, so a zero in any of them leaves
        // the source unchanged. The (v*255+0.5)/256 mapping lands on texel centers; for example,
        // 1.0 maps to 255.5/256, the middle of the last texel. The output keeps the source alpha.
        return """precision highp float;
uniform sampler2D ${CXGLProgram.samplerPrefix()}0;
uniform sampler2D ${CXGLProgram.samplerPrefix()}1;
uniform sampler2D ${CXGLProgram.samplerPrefix()}2;
uniform vec4 color;
uniform float intensity;
varying vec2 ${CXGLProgram.texCoordPrefix()}0;
varying vec2 ${CXGLProgram.texCoordPrefix()}1;
void main(){
	vec4 backgroundColor = texture2D(inputImageTexture0, ${CXGLProgram.texCoordPrefix()}0);
	vec4 materialColor = texture2D(inputImageTexture1, ${CXGLProgram.texCoordPrefix()}1);
    vec4 srcColor = backgroundColor;
    float factor = materialColor.r * color.a * intensity;
    vec4 lutColor;
    lutColor.r = texture2D(${CXGLProgram.samplerPrefix()}2, vec2((color.r * 255.0 + 0.5)/256.0, (srcColor.r * 255.0 + 0.5)/256.0)).r;
    lutColor.g = texture2D(${CXGLProgram.samplerPrefix()}2, vec2((color.g * 255.0 + 0.5)/256.0, (srcColor.g * 255.0 + 0.5)/256.0)).g;
    lutColor.b = texture2D(${CXGLProgram.samplerPrefix()}2, vec2((color.b * 255.0 + 0.5)/256.0, (srcColor.b * 255.0 + 0.5)/256.0)).b;
    lutColor.a = srcColor.a;
    gl_FragColor = vec4(mix(srcColor.rgb,lutColor.rgb,factor), srcColor.a);
}"""

    }

}
