/*
 * Two debug programs that draw landmark points. Both share one vertex shader that passes
 * clip-space positions through unchanged, and they differ only in their solid fragment color.
 */
package com.talvetra.camerax.media.effect

/**
 * 变形前后的关键点（裁剪坐标）：调试时画成点，变形后为绿色
 */
class DstWarpProgram(numTextures: Int, numCoords: Int) : CXGLProgram(numTextures, numCoords) {
    override fun getSubVertexShader(): String = POINT_VERTEX
    override fun getSubFrameShader(): String = "precision mediump float;\nvoid main() { gl_FragColor = vec4(0.0, 1.0, 0.0, 1.0); }"
}

/** 变形前为红色 */
class SrcWarpProgram(numTextures: Int, numCoords: Int) : CXGLProgram(numTextures, numCoords) {
    override fun getSubVertexShader(): String = POINT_VERTEX
    override fun getSubFrameShader(): String = "precision mediump float;\nvoid main() { gl_FragColor = vec4(1.0, 0.0, 0.0, 1.0); }"
}

/**
 * Each point is drawn as a 6-pixel square sprite.
 */
private const val POINT_VERTEX = "attribute vec4 position;\nvoid main() {\n  gl_PointSize = 6.0;\n  gl_Position = position;\n}"
