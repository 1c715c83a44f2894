/*
 * Add-blends an animated frame sequence from a "bokeh" folder over the whole input image.
 * initSource counts the frames. newTextureReady decodes the next frame into a reused texture
 * before passing the input to the base class. passShaderValues binds that texture to unit 1 with
 * its own cropped coordinates, and destroy deletes it. lock makes the filter follow the shared
 * bokehIndex in StateManager.Recorder.
 */
package com.talvetra.camerax.media.bokeh

import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import com.talvetra.foundation.util.FileUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class BokehFilter : BasicFilter() {

    /**
     * 散景资源路径
     */
    private var bokehPath = ""
    /**
     * Pre-incremented on every unlocked frame; only index % size is used to choose the file.
     */
    private var index = 0
    /**
     * Number of visible files in the folder; while it is 0, no frames are loaded.
     */
    var size = 0

    var lock = false

    /**
     * 0 means no texture has been created yet.
     */
    private var bokehTextureId = 0

    /**
     * Direct buffers are created once and refilled on every draw.
     */
    private var textureCoordinateByteBuffer: ByteBuffer? = null
    private var textureCoordinateFloatBuffer: FloatBuffer? = null
    private var bokehTextureCoordinateHandle = 0
    private var bokehTextureHandle = 0
    private var bokehTextureCoordinate: FloatArray? = null

    /**
     * Sampler 0 is the input and sampler 1 the frame overlay. Each has its own varying, so the
     * overlay can be cropped differently from the input.
     */
    override fun getFragmentShader(): String {
        return """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate1;

${ShaderLibrary.blendUtilityFunctions()}
${ShaderLibrary.baseBlendFunctions()}
${ShaderLibrary.blendModeFunctions()}
${ShaderLibrary.blendComponentFunctions()}
${ShaderLibrary.addBlendFunction()}
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec4 dst = texture2D(inputImageTexture1, textureCoordinate1);
    gl_FragColor = addBlend(color, dst);
}
"""
    }

    /**
     * Both coordinate sets pass through unchanged, one per sampler.
     */
    override fun getVertexShader(): String {
        return """attribute vec4 position;
attribute vec2 inputTextureCoordinate;
attribute vec2 inputTextureCoordinate1;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate1;
void main() {
    textureCoordinate = inputTextureCoordinate;
    textureCoordinate1 = inputTextureCoordinate1;
    gl_Position = position;
}
"""
    }

    /**
     * The path is joined directly, so it must end with a separator. Files are counted, not listed
     * by name, so they must be named 0.png to (size-1).png for the modulo lookup to find them.
     */
    fun initSource(path: String): Boolean {
        bokehPath = path + "bokeh/"
        if (!FileUtils.exists(bokehPath)) {
            return false
        }

        // Count the non-hidden bokeh frames
        val listFiles = File(bokehPath).listFiles().filter { file -> !file.isHidden }
        size = listFiles.size
        return true
    }


    override fun initShaderHandles() {
        super.initShaderHandles()
        // These names must match the attribute and uniform declared in the shaders above.
        bokehTextureCoordinateHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate1")
        bokehTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
    }

    override fun passShaderValues() {
        super.passShaderValues()

        // Unit 1 matches the value 1 given to the sampler uniform.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bokehTextureId)
        GLES20.glUniform1i(bokehTextureHandle, 1)

        // Crops the overlay horizontally to the output's aspect ratio. For 720x1280, width/height
        // is 0.5625 and the margin is 0.21875, so x runs from 0.21875 to 0.78125 at full height.
        // toFloat avoids integer division. When width is greater than height, the margin is
        // negative and x goes past 0 and 1.
        bokehTextureCoordinate = floatArrayOf(
                (1f - width.toFloat() / height) / 2f, 1.0f,
                1.0f - (1f - width.toFloat() / height) / 2f, 1.0f,
                (1f - width.toFloat() / height) / 2f, 0f,
                1.0f - (1f - width.toFloat() / height) / 2f, 0.0f
        )
        if (textureCoordinateByteBuffer == null) {
            // Eight floats of 4 bytes each give 32 bytes, allocated once because the count never
            // changes.
            textureCoordinateByteBuffer = ByteBuffer.allocateDirect(bokehTextureCoordinate!!.size * 4)
            textureCoordinateByteBuffer!!.order(ByteOrder.nativeOrder())
        }
        if (textureCoordinateFloatBuffer == null) {
            textureCoordinateFloatBuffer = textureCoordinateByteBuffer!!.asFloatBuffer()
        }
        // clear, put and flip leave the position at 0 with the limit at 8, so GL reads all four
        // pairs from the start.
        textureCoordinateFloatBuffer!!.clear()
        textureCoordinateFloatBuffer!!.put(bokehTextureCoordinate!!)
        textureCoordinateFloatBuffer!!.flip()
        // The stride of 8 bytes is two floats per vertex.
        GLES20.glVertexAttribPointer(bokehTextureCoordinateHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, textureCoordinateFloatBuffer)
        GLES20.glEnableVertexAttribArray(bokehTextureCoordinateHandle)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // The size check avoids a modulo by zero. With size 12, unlocked index 11 becomes 12 and
        // loads 0.png, and the index is stored for locked filters. Locked filters read bokehIndex
        // % size.
        if (size > 0) {
            val bitmap = MMFrameInfo()
            if (lock) {
                ImageUtils.decodeMMCVImage(bitmap, "$bokehPath${StateManager.Recorder.getInstance().bokehIndex % size}.png")
            } else {
                ImageUtils.decodeMMCVImage(bitmap, "$bokehPath${++index % size}.png")
                StateManager.Recorder.getInstance().bokehIndex = index
            }
            if (bokehTextureId != 0) {
                TextureHelper.loadDataToTexture(bokehTextureId, bitmap)
            } else {
                bokehTextureId = TextureHelper.bitmapToTexture(bitmap)
            }
        }
        // The overlay texture is updated before the input is passed to the base class.
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()

        // The id is reset so that a later frame would create a new texture.
        if (bokehTextureId != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(bokehTextureId), 0)
            bokehTextureId = 0
        }
    }

}
