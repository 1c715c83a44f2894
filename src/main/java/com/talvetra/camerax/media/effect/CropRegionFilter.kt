/*
 * Crops a normalized region out of the input. The output is rendered at the region's pixel size,
 * or at a height derived from the width when an aspect ratio is set.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import project.android.imageprocessing.filter.processing.CropFilter

/**
 * 裁出 (x1,y1)-(x2,y2) 的区域（归一化坐标）。输出尺寸为区域大小；设置了宽高比（宽/高）时高度按宽度算。
 */
class CropRegionFilter(x1: Float, y1: Float, x2: Float, y2: Float) : CropFilter(x1, y1, x2, y2) {

    private var aspectRatio = 0f
    private var regionHandle = 0

    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
    }

    override fun setRenderSize(width: Int, height: Int) {
        val w = (width * (x2 - x1)).toInt()
        // Example: a width of 1080 with x from 0.1 to 0.9 gives 864; ratio 0.75 then makes the
        // height 1152. Without a ratio, a height of 1920 with y from 0.25 to 0.75 gives 960.
        // Values truncate toward zero, and a new ratio applies only at the next setRenderSize.
        val h = if (aspectRatio > 0f) (w / aspectRatio).toInt() else (height * (y2 - y1)).toInt()
        super.setRenderSize(w, h)
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        regionHandle = GLES20.glGetUniformLocation(programHandle, "region")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glUniform4f(regionHandle, x1, y1, x2, y2)
    }

    /**
     * Output coordinates 0..1 map into the region: with x from 0.1 to 0.9, output 0 samples 0.1
     * and output 1 samples 0.9.
     */
    override fun getFragmentShader(): String = """precision highp float;
uniform sampler2D inputImageTexture0;
varying vec2 textureCoordinate;
uniform vec4 region;
void main() {
    gl_FragColor = texture2D(inputImageTexture0, region.xy + textureCoordinate * (region.zw - region.xy));
}
"""
}
