/*
 * Blends a watermark image into each frame inside a rectangle sized from the frame.
 * setWaterMarkPath only records a new path and raises pathChanged, and newTextureReady turns that
 * path into a texture. passShaderValues binds that texture and sends the rectangle, rotation and
 * strength. destroy deletes the texture and raises pathChanged again so the image is reloaded.
 */
package com.talvetra.camerax.media.finder

import android.opengl.GLES20
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer

/**
 * 水印：把水印图片画在画面右下角（按拍摄方向 textRotation 旋转到对应的角），不透明度为 filterStrength。
 * 水印图片在 GL 线程的下一帧加载。
 */
class CXWaterMarkFilter : BasicFilter(), FaceDetectInterface {

    private var waterMarkPath: String? = null
    /**
     * This is set when the path changes or the texture is deleted, and cleared only after a
     * successful decode.
     */
    private var pathChanged = false
    /**
     * 0 means no texture yet, and passShaderValues then sends strength 0 so frames pass unchanged.
     */
    private var waterMarkTexture = 0
    private var waterMarkWidth = 0
    private var waterMarkHeight = 0
    private var textRotation = 0
    private var strength = 1f
    private var mmcvInfo: MMCVInfo? = null

    private var markHandle = 0
    private var rectHandle = 0
    private var rotationHandle = 0
    private var strengthHandle = 0

    fun setWaterMarkPath(path: String?) {
        if (path != waterMarkPath) {
            waterMarkPath = path
            pathChanged = true
        }
    }

    /** 文字方向（度），0/90/180/270 */
    fun setTextRotation(rotation: Int) {
        // Negative and large values wrap, so -90 becomes 270 and 450 becomes 90.
        textRotation = ((rotation % 360) + 360) % 360
    }

    fun setFilterStrength(value: Float) {
        // The value is clamped to 0..1, so 1.5 draws the mark at full opacity.
        strength = value.coerceIn(0f, 1f)
    }

    override fun setMMCVInfo(info: MMCVInfo?) {
        mmcvInfo = info
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        markHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1")
        rectHandle = GLES20.glGetUniformLocation(programHandle, "markRect")
        rotationHandle = GLES20.glGetUniformLocation(programHandle, "rotation")
        strengthHandle = GLES20.glGetUniformLocation(programHandle, "strength")
    }

    override fun passShaderValues() {
        super.passShaderValues()
        // the mark is a quarter of the shorter side wide, with a margin of 1/32 of it
        val w = if (width > 0) width.toFloat() else 1f
        val h = if (height > 0) height.toFloat() else 1f
        val markW = minOf(w, h) / 4f
        // The mark keeps the image's aspect ratio. Before an image is loaded, it is taken as half
        // as tall as it is wide.
        val markH = if (waterMarkWidth > 0) markW * waterMarkHeight / waterMarkWidth else markW / 2f
        val margin = minOf(w, h) / 32f
        // Unit 0 holds the input frame, so the mark goes on unit 1 and the sampler is pointed
        // there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, waterMarkTexture)
        GLES20.glUniform1i(markHandle, 1)
        // At 90 or 270 degrees the rectangle is laid out in the swapped frame size, matching the
        // rotated coordinates in the shader.
        val (rw, rh) = if (textRotation % 180 == 90) h to w else w to h
        // On a 1080 by 1920 frame at 0 degrees with a 200 by 100 image, markW is 270, markH 135
        // and margin 33.75. That gives x 0.719, y 0.018, width 0.25 and height 0.070 in texture
        // units.
        GLES20.glUniform4f(rectHandle, (rw - margin - markW) / rw, margin / rh, markW / rw, markH / rh)
        GLES20.glUniform1f(rotationHandle, Math.toRadians(textRotation.toDouble()).toFloat())
        GLES20.glUniform1f(strengthHandle, if (waterMarkTexture == 0) 0f else strength)
    }

    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        val path = waterMarkPath
        // A failed decode leaves pathChanged set, so decoding is tried again on the next frame.
        if (pathChanged && !path.isNullOrEmpty()) {
            val frame = MMFrameInfo()
            if (ImageUtils.decodeMMCVImage(frame, path)) {
                // An existing texture is refilled rather than a new one being created.
                if (waterMarkTexture != 0) TextureHelper.loadDataToTexture(waterMarkTexture, frame)
                else waterMarkTexture = TextureHelper.bitmapToTexture(frame)
                waterMarkWidth = frame.width
                waterMarkHeight = frame.height
                pathChanged = false
            }
        }
        super.newTextureReady(texture, source, newData)
    }

    override fun destroy() {
        super.destroy()
        if (waterMarkTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(waterMarkTexture), 0)
            waterMarkTexture = 0
            // pathChanged is set so the same image is decoded again if the filter is used after
            // destroy.
            pathChanged = true
        }
    }

    /**
     * Each pixel's coordinate is rotated about the centre and mapped into markRect. Only inside
     * that rectangle is the mark sampled, with y flipped, and mixed in by its alpha times
     * strength.
     */
    override fun getFragmentShader(): String = """precision highp float;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
varying vec2 textureCoordinate;
uniform vec4 markRect;
uniform float rotation;
uniform float strength;
void main() {
    vec4 color = texture2D(inputImageTexture0, textureCoordinate);
    vec2 c = textureCoordinate - vec2(0.5);
    float cs = cos(rotation);
    float sn = sin(rotation);
    vec2 p = vec2(cs * c.x + sn * c.y, -sn * c.x + cs * c.y) + vec2(0.5);
    vec2 m = (p - markRect.xy) / markRect.zw;
    if (m.x >= 0.0 && m.x <= 1.0 && m.y >= 0.0 && m.y <= 1.0) {
        vec4 mark = texture2D(inputImageTexture1, vec2(m.x, 1.0 - m.y));
        color.rgb = mix(color.rgb, mark.rgb, mark.a * strength);
    }
    gl_FragColor = color;
}
"""
}
