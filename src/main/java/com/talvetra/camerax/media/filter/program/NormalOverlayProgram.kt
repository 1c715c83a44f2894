/*
 * Builds a GL program that draws the texture in sampler 0 unchanged, using the base class's vertex
 * shader.
 */
package com.talvetra.camerax.media.filter.program

import com.talvetra.camerax.media.filter.basic.BasicProgram

class NormalOverlayProgram: BasicProgram(1, 1) {

    override fun getSubFrameShader(): String {
        return "precision highp float;\n" +
                "uniform sampler2D ${samplerName()}0;\n" +
                "varying vec2 ${varyingTexCoord()}0;\n" +
                "void main() {\n" +
                "    vec4 color = texture2D(${samplerName()}0, ${varyingTexCoord()}0);\n" +
                "    gl_FragColor = color;\n" +
                "}"
    }

    /**
     * Only calls the base version, so the vertex stage matches the BasicProgram default.
     */
    override fun getSubVertexShader(): String {
        return super.getSubVertexShader()
    }
}
