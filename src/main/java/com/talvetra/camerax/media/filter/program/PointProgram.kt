/*
 * Draws points as 6-pixel red dots, mapping each 0..1 coordinate to clip space, so x 0.25 becomes
 * -0.5.
 */
package com.talvetra.camerax.media.filter.program

import com.talvetra.camerax.media.filter.basic.BasicProgram

/**
 * 把归一化的关键点（x,y 交替，0..1）画成红点，用于调试
 */
class PointProgram : BasicProgram(0, 0) {

    init {
        // 0 is GL_POINTS, so each vertex becomes one dot.
        setDrawMode(0)
    }

    override fun getSubVertexShader(): String = """attribute vec4 ${attributePosition()};
void main() {
    gl_PointSize = 6.0;
    gl_Position = vec4(${attributePosition()}.x * 2.0 - 1.0, ${attributePosition()}.y * 2.0 - 1.0, 0.0, 1.0);
}"""

    override fun getSubFrameShader(): String = """precision mediump float;
void main() {
    gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0);
}"""
}
