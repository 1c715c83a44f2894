/*
 * Maps each pixel's color through a 32-step color lookup table read from a lut.png image.
 * initSource only records the path. The image becomes a GL texture on the first frame, is bound to
 * texture unit 1 on every draw, and is deleted in destroy.
 */
package com.talvetra.camerax.media.bokeh

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BokehLutFilter: BasicFilter() {
    /**
     * Uniform location of the LUT sampler, read after the program is linked.
     */
    private var lutTextureHandle: Int = 0
    /**
     * GL texture name of the loaded LUT; 0 means it is not loaded yet.
     */
    private var lutTexture: Int = 0

    private var lutPath = ""


    fun initSource(path: String): Boolean {
        // The file name is appended directly, so path must end with a separator; returns whether
        // the file exists.
        lutPath = "${path}lut.png"
        return FileUtils.exists(lutPath)
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        lutTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // LUT
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture)
        GLES20.glUniform1i(lutTextureHandle, 1)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loading happens here on the frame path; once destroy resets the texture to 0, the next
        // frame decodes the image again.
        if (lutTexture == 0 && lutPath.isNotEmpty()) {
            // Load lut
            val frameInfo = MMFrameInfo()
            ImageUtils.decodeMMCVImage(frameInfo, lutPath)
            lutTexture = TextureHelper.bitmapToTexture(frameInfo)
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (lutTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lutTexture), 0)
            lutTexture = 0
        }
    }

    override fun getFragmentShader(): String {
        // Example with blue 0.5: it scales to 15.5, so slice 15 (x from 15/32) and slice 16 are
        // each sampled and mixed half and half, while red and green pick a cell inside the
        // 32-texel slice, offset by half a texel.
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
void main() {
    float colorlut_height = 32.0;
    float colorlut_width = colorlut_height * colorlut_height;
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec4 uLutSize = vec4(colorlut_width, colorlut_height, 1.0 / colorlut_width, 1.0 / colorlut_height);
    vec3 scaledColor = color.xyz * (uLutSize.y - 1.0);
    float bFrac = fract(scaledColor.z);
    vec2 texc = (0.5 + scaledColor.xy) * uLutSize.zw;
    texc.x += (scaledColor.z - bFrac) * uLutSize.w;
    vec3 b0 = texture2D(inputImageTexture1, texc).xyz;
    vec3 b1 = texture2D(inputImageTexture1, vec2(texc.x + uLutSize.w, texc.y)).xyz;
    color.xyz = mix(b0, b1, bFrac);
    gl_FragColor = color;
}
"""
    }

    override fun getVertexShader(): String {
        return """attribute vec4 position;
attribute vec2 inputTextureCoordinate;
varying vec2 textureCoordinate;
void main() {
    textureCoordinate = inputTextureCoordinate;
    gl_Position = position;
}
"""
    }
}
