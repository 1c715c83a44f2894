/*
 * Builds a GL program that blends the frame in sampler 0 toward the image in sampler 2, weighted
 * by the red channel of the mask in sampler 1. A mask value of 0 keeps the frame, 1 shows the
 * other image, and 0.5 averages the two, with each texture read at its own coordinate.
 */
package com.talvetra.camerax.media.filter.program

import com.talvetra.camerax.media.filter.basic.BasicProgram

class LipStickToothProgram : BasicProgram(3, 3) {
    override fun getSubFrameShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${samplerName()}0;\n" +
                "uniform sampler2D ${samplerName()}1;\n" +
                "uniform sampler2D ${samplerName()}2;\n" +
                "varying vec2 ${varyingTexCoord()}0;\n" +
                "varying vec2 ${varyingTexCoord()}1;\n" +
                "varying vec2 ${varyingTexCoord()}2;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${samplerName()}0, ${varyingTexCoord()}0);\n" +
                "    vec4 mask = texture2D(${samplerName()}1, ${varyingTexCoord()}1);\n" +
                "    vec4 inputColor = texture2D(${samplerName()}2, ${varyingTexCoord()}2);\n" +
                "    gl_FragColor = mix(color, inputColor, mask.r);\n" +
                "}"
    }
}
