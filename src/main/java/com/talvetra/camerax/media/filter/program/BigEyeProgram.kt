/*
 * Renders an eye-enlarging pass over one input texture. The fragment shader magnifies two circular
 * regions around a left and a right center and passes every other pixel through unchanged. Callers
 * set the center, radius and scale fields. initShaderHandles looks up the uniform locations once
 * the program exists, and passShaderValues pushes those fields plus the current drawable size to
 * the GPU on each draw.
 */
package com.talvetra.camerax.media.filter.program

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.basic.BasicProgram

class BigEyeProgram : BasicProgram(1, 1) {
    /**
     * Uniform locations filled by initShaderHandles. glGetUniformLocation returns -1 for a uniform
     * the linker drops, and GL ignores uploads to location -1.
     */
    var handleTextureSize: Int = 0
    var handleCenterLeft: Int = 0
    var handleCenterRight: Int = 0
    var handleRadiusLeft: Int = 0
    var handleRadiuRight: Int = 0
    var handleScale: Int = 0

    /**
     * Centers and radii are in pixels, because the shader multiplies texture coordinates by
     * textureSize before measuring distance. textureSize itself is overwritten on every draw.
     */
    var textureSize = FloatArray(2)
    var centerLeft = FloatArray(2)
    var centerRight = FloatArray(2)
    var radiusLeft: Float = 0.toFloat()
    var radiusRight: Float = 0.toFloat()
    var scale: Float = 0.toFloat()

    companion object {
        val UNIFORM_TEXTURE_SIZE = "textureSize"
        val UNIFORM_CENTER_LEFT = "centerLeft"
        val UNIFORM_CENTER_RIGHT = "centerRight"
        val UNIFORM_RADIUS_LEFT = "radiusLeft"
        val UNIFORM_RADIUS_RIGHT = "radiusRight"
        val UNIFORM_SCALE = "scale"
    }

    /**
     * Inside a radius, the sample point is pulled toward the center by percent squared, where
     * percent = 1 - ((radius - distance) / radius) * scale. With radius 100, distance 50 and scale
     * 0.5, percent is 0.75 and its square is 0.5625, so the pixel shows the texel 28 px from the
     * center, which magnifies the area. At the rim percent is 1, so the edge has no seam. Where
     * the circles overlap, the left eye takes precedence.
     */
    val shader = """precision highp float;
uniform sampler2D ${samplerPrefix()}0;
varying vec2 ${texCoordPrefix()}0;
uniform vec2 textureSize;
uniform vec2 centerLeft;
uniform vec2 centerRight;
uniform float radiusLeft;
uniform float radiusRight; 
uniform float scale;
void main() {
    vec2 textureCoordinate = ${texCoordPrefix()}0 * textureSize;
    float distanceLeft = distance(centerLeft, textureCoordinate);
    if (distanceLeft < radiusLeft) {
        vec2 offset = textureCoordinate - centerLeft;
        float percent = 1.0 - ((radiusLeft - distanceLeft) / radiusLeft) * scale;
        percent = percent * percent;
        offset *= percent;
        gl_FragColor = texture2D(${samplerPrefix()}0, (centerLeft + offset)/textureSize);
        return;
    }
    float distanceRight = distance(centerRight, textureCoordinate);
    if (distanceRight < radiusRight) {
        vec2 offset = textureCoordinate - centerRight;
        float percent = 1.0 - ((radiusRight - distanceRight) / radiusRight) * scale;
        percent = percent * percent;
        offset *= percent;
        gl_FragColor = texture2D(${samplerPrefix()}0, (centerRight + offset)/textureSize);
        return;
    }
    gl_FragColor = texture2D(${samplerPrefix()}0, ${texCoordPrefix()}0);
}"""

    override fun getSubFrameShader(): String {
        return shader
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        // Reads programHandle, so it must run after super has set up the program.
        handleTextureSize = GLES20.glGetUniformLocation(programHandle, UNIFORM_TEXTURE_SIZE)
        handleCenterLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_LEFT)
        handleCenterRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_CENTER_RIGHT)
        handleRadiusLeft = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_LEFT)
        handleRadiuRight = GLES20.glGetUniformLocation(programHandle, UNIFORM_RADIUS_RIGHT)
        handleScale = GLES20.glGetUniformLocation(programHandle, UNIFORM_SCALE)
    }

    override fun passShaderValues(triArray: Array<FloatArray>?, textures: Array<Int>?) {
        super.passShaderValues(triArray, textures)
        // Refreshed on each draw so that pixel-space centers follow the current drawable size.
        textureSize[0] = drawableWidth.toFloat()
        textureSize[1] = drawableHeight.toFloat()
        GLES20.glUniform2f(handleTextureSize, textureSize[0], textureSize[1])
        GLES20.glUniform2f(handleCenterLeft, centerLeft[0], centerLeft[1])
        GLES20.glUniform2f(handleCenterRight, centerRight[0], centerRight[1])
        GLES20.glUniform1f(handleRadiusLeft, radiusLeft)
        GLES20.glUniform1f(handleRadiuRight, radiusRight)
        GLES20.glUniform1f(handleScale, scale)
    }


}
