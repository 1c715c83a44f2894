/*
 * Applies a color lookup table image to the input, blended by intensity. Setting a new path only
 * raises a flag. The image is decoded and uploaded in newTextureReady, on the GL thread, before
 * the frame is drawn. passShaderValues binds the table to texture unit 1, with the input on unit
 * 0. destroy deletes the texture and re-arms the flag, so the table loads again when the filter is
 * used after that.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.dorviria.mcamera.util.TextureHelper
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 颜色查找表滤镜：512x512 的 64³ 方形 LUT（inputImageTexture1），按 intensity 与原图混合。
 * 查找表在 GL 线程的下一帧加载，路径改变后重新加载。
 */
open class CXLookupFilter : BasicFilter() {

    var lookupPath: String = ""
        private set
    var intensity: Float = 1f
        private set
    private var lookupTexture = 0
    private var pathChanged = false
    private var lookupHandle = 0
    private var intensityHandle = 0

    fun setLookupTexturePath(path: String) {
        // Setting the same path again does nothing, so the table is not reloaded.
        if (path != lookupPath) {
            lookupPath = path
            pathChanged = true
        }
    }

    fun changePath(path: String) {
        setLookupTexturePath(path)
    }

    fun setIntensity(value: Float) {
        intensity = value
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        lookupHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        intensityHandle = GLES20.glGetUniformLocation(programHandle, "intensity")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // Unit 0 holds the input image, so the table goes on unit 1 and the sampler uniform is
        // pointed there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture)
        GLES20.glUniform1i(lookupHandle, 1)
        GLES20.glUniform1f(intensityHandle, intensity)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // An empty path is never decoded. If decoding fails the flag stays set and the load is
        // retried on the next frame.
        if (pathChanged && lookupPath.isNotEmpty()) {
            val frame = MMFrameInfo()
            if (ImageUtils.decodeMMCVImage(frame, lookupPath)) {
                // An existing texture is refilled instead of a new one being created, so switching
                // tables keeps using one texture name.
                if (lookupTexture != 0) TextureHelper.loadDataToTexture(lookupTexture, frame)
                else lookupTexture = TextureHelper.bitmapToTexture(frame)
                pathChanged = false
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (lookupTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(lookupTexture), 0)
            lookupTexture = 0
            // Re-armed only when a path is set, so a filter destroyed and then used again reloads
            // its table on its next frame.
            pathChanged = lookupPath.isNotEmpty()
        }
    }

    /**
     * 64 levels per channel give 64³ = 262,144 entries, exactly the 512 × 512 pixels of the table
     * size passed here.
     */
    override fun getFragmentShader(): String = """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform float intensity;
${ShaderLibrary.colorLookupFunction()}
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    gl_FragColor = colorLookup2DSquareLUT(color, 64, intensity, inputImageTexture1, 512.0, 512.0);
}
"""
}
