/*
 * Merges a camera frame with a mask bitmap through a two-input shader. Wherever the mask pixel has
 * any alpha, the camera pixel is kept; elsewhere the output is the mask pixel itself, whose alpha
 * is zero. Any thread may hand in a bitmap under lockObject, but the bitmap becomes a GL texture
 * only inside newTextureReady, on the render thread.
 */
package com.talvetra.camerax.media.effect

import android.graphics.Bitmap
import android.opengl.GLES20
import project.android.imageprocessing.c.b_2
import project.android.imageprocessing.filter.MultiInputFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class GraffitiMosaicBlendFilter : MultiInputFilter(2) {

    companion object {
        /**
         * Only the mask lookup flips the vertical coordinate (1.0 - y), so the bitmap lines up
         * with the camera frame.
         */
        private const val fragmentShaderSource = " precision lowp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                " void main() {\n" +
                "  vec2 textCood = textureCoordinate;" +
                "  vec2 textCanvas = vec2(textCood.x,1.0 - textCood.y);" +
                "    " +
                " vec4 originalImage = texture2D(inputImageTexture0, textCood);\n" +
                "     vec4 canvasImage = texture2D(inputImageTexture1,textCanvas);\n" +
                "     \n" +
                "     if (canvasImage.a > 0.0) {\n" +
                "         gl_FragColor = originalImage;\n" +
                "     } else {\n" +
                "         gl_FragColor = canvasImage;\n" +
                "     }\n" +
                " }\n"
    }

    private var maskBitmap: Bitmap? = null
    private var maskTexture: Int = 0
    /**
     * Set by setBlendBitmap and cleared after upload, so each replaced bitmap is uploaded once.
     */
    private var bitmapChanged: Boolean = false
    private var hasBitmap: Boolean = false

    fun setBlendBitmap(maskMap: Bitmap) {
        synchronized(lockObject) {
            maskBitmap = maskMap
            bitmapChanged = true
        }
    }

    override fun getFragmentShader(): String {
        return fragmentShaderSource
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer, newData: Boolean) {
        // The source frame goes to slot 0 and this filter's own mask texture to slot 1. Both are
        // registered again whenever a different source starts feeding frames.
        if (filterLocations.size < 2 || source != filterLocations[0]) {
            clearRegisteredFilterLocations()
            registerFilterLocation(source, 0)
            registerFilterLocation(this, 1)
        }
        // upload the mask bitmap again whenever it was replaced
        synchronized(lockObject) {
            // The first frame uploads because maskTexture is 0. A changed bitmap deletes the old
            // texture before uploading, so textures don't pile up.
            if (maskTexture == 0 || bitmapChanged) {
                if (maskTexture != 0) {
                    GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
                }
                maskTexture = b_2.a(maskBitmap)
                bitmapChanged = false
            }
        }
        // The mask goes in with this filter as its source, which matches slot 1. The camera frame
        // follows for slot 0.
        super.newTextureReady(maskTexture, this, newData)
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        // maskTexture is reset to 0 so that any later frame uploads the mask anew.
        if (maskTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(maskTexture), 0)
            maskTexture = 0
        }
    }
}
