/*
 * Multiplies the red channel of the incoming frame by a segmentation mask, so red is kept only
 * where the mask is bright. On every new frame, the segmentData bytes from mmcvInfo are uploaded
 * as a luminance texture the size of the source. That texture is created on the first upload and
 * refilled in place after that. passShaderValues binds it to unit 1 for the shader.
 */
package com.talvetra.camerax.media.heatdeath

import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BlurMaskFilter : BasicFilter() {

    private var maskTexture: Int = 0
    private var maskTextureHandle: Int = 0
    /**
     * If this or its segmentData is null, no upload happens and the mask texture keeps whatever it
     * held before, or stays 0.
     */
    var mmcvInfo: MMCVInfo? = null

    override fun initShaderHandles() {
        super.initShaderHandles()
        maskTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture)
        GLES20.glUniform1i(maskTextureHandle, 1)
    }

    /**
     * The mask bytes are assumed to match the source's width and height, because both are passed
     * straight to the upload.
     */
    private fun loadTexture(width: Int, height: Int) {
        mmcvInfo?.segmentData?.let {
            if (maskTexture == 0) {
                maskTexture = TextureHelper.byteToLuminanceTexture(it, width, height)
            } else {
                TextureHelper.byteToLuminanceTextureBytextureId(maskTexture, it, width, height)
            }
        }
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Throws if source is null, because its size is needed to upload the mask.
        source!!.run {
            loadTexture(this.width, this.height)
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
void main() {
    float blurred = texture2D(inputImageTexture0, textureCoordinate).r;
    float mask = texture2D(inputImageTexture1, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)).r;
    gl_FragColor = vec4(mask * blurred, 0.0, 0.0, 1.0);
}
"""
    }
}
