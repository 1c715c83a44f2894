/*
 * Blends a color-lookup-table version of the first input image back into that image, weighted per
 * pixel by the red channel of the second input, which acts as a mask. The lookup image is read
 * from lookupPath and turned into a texture inside newTextureReady, before the parent class draws.
 * passShaderValues then binds that texture to unit 2 and passes its size and the blacken strength
 * as uniforms. Setting lookupPath raises isSourceChanged, so the next frame reloads the lookup
 * image.
 */
package com.talvetra.camerax.media.heatdeath

import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.MultiInputFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

class BlackenFilter : MultiInputFilter(2) {

    /**
     * Zero means no lookup texture has been made yet; newTextureReady uses this to decide whether
     * to load one.
     */
    private var lookupTexture = 0
    private var widthHandle = 0
    private var heightHandle = 0
    private val widthUniform = "width"
    private val heightUniform = "height"
    private var blackenHandle = 0
    private val blackenUniform = "blacken"
    private var lookupHandle = 0
    /**
     * Raised by the lookupPath setter and cleared once the lookup image has been loaded again.
     */
    var isSourceChanged = false
    /**
     * Pixel size of the decoded lookup image, passed to the shader's lookup function as width and
     * height.
     */
    private var drawableWidth = 0f
    private var drawableHeight = 0f

    override fun initShaderHandles() {
        super.initShaderHandles()
        lookupHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2")
        widthHandle = GLES20.glGetUniformLocation(programHandle, widthUniform)
        heightHandle = GLES20.glGetUniformLocation(programHandle, heightUniform)
        blackenHandle = GLES20.glGetUniformLocation(programHandle, blackenUniform)
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Unit 2 is used so it does not clash with the two inputs sampled as inputImageTexture0
        // and inputImageTexture1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture)
        GLES20.glUniform1i(lookupHandle, 2)
        GLES20.glUniform1f(widthHandle, drawableWidth)
        GLES20.glUniform1f(heightHandle, drawableHeight)
        GLES20.glUniform1f(blackenHandle, blackenStrength)
    }

    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
uniform sampler2D inputImageTexture2;
varying vec2 textureCoordinate;
uniform float blacken;
uniform float width;
uniform float height;

""" +
                ShaderLibrary.getLookupShader() +
                """
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec4 maskColor = texture2D(inputImageTexture1, textureCoordinate);
    vec4 lookup = colorLookup2DSquareLUT(color, 64, blacken, inputImageTexture2, width, height);
    gl_FragColor = mix(color, lookup, maskColor.r);
}
"""
    }

    var lookupPath: String = ""
        set(value) {
            field = value
            isSourceChanged = true
        }
    /**
     * Sent as the blacken uniform, the strength argument of the lookup function.
     */
    private var blackenStrength = 1f

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Load the lookup image once, or again after the path has changed
        if (!TextUtils.isEmpty(lookupPath) && lookupTexture == 0 || isSourceChanged) {
            MMFrameInfo().let {
                ImageUtils.decodeMMCVImage(it, lookupPath)
                lookupTexture = TextureHelper.bitmapToTexture(it)
                drawableWidth = it.width.toFloat()
                drawableHeight = it.height.toFloat()
                isSourceChanged = false
            }
        }
        super.newTextureReady(texture, source, newData)
    }
}
