/*
 * Draws a marker at four corners around each face entry that has landmarks, on top of the base
 * filter output. setMMCVInfo records the frame size, swapped for quarter-turn rotations, and
 * derives ratios to the filter size. drawSub runs the base draw and then drawFinderFrame. That
 * method reads the current face list from FilterConfigHelper and loads the two marker images into
 * textures once. For each face it calls initFaceRect to build four rotated quads and draws them
 * with drawTexture; the corner points also go to FaceDetectHelper in normalized form. setImagePath
 * must supply the image paths before anything is drawn, and isCapturing suppresses the overlay.
 */
package com.talvetra.camerax.media.finder

import android.graphics.Color
import android.graphics.PointF
import android.opengl.GLES20
import android.text.TextUtils
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.config.FaceDetectHelper
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.entity.FaceParameter
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Face detection results reach this filter through setMMCVInfo, and the face list itself is read
 * from FilterConfigHelper on every draw.
 */
class FaceFinderStickFilter : BasicFilter(), FaceDetectInterface {

    /**
     * GL texture id for the image at path index 0, used for faces that carry a finderColor; 0
     * means not loaded yet.
     */
    private var arrowTexture: Int = 0

    /**
     * GL texture id for the image at path index 4, used for faces without a finderColor; 0 means
     * not loaded yet.
     */
    private var finderTexture: Int = 0

    /**
     * Each corner's quad is stored as four clip-space x,y pairs in triangle-strip order, and the
     * array is overwritten for every face just before drawing.
     */
    private var vertexCoordTopLeft: FloatArray? = null
    private var vertexCoordTopRight: FloatArray? = null
    private var vertexCoordBottomLeft: FloatArray? = null

    private var vertexCoordBottomRight: FloatArray? = null

    /**
     * This direct buffer uploads one quad's vertices to GL and is reused across all draws.
     */
    private var byteBufferVex: ByteBuffer? = null
    private var bufferVex: FloatBuffer? = null

    private var finderColorHandle: Int = 0

    /**
     * Marker quad size in frame units, set in loadTextures from the image size scaled by the
     * filter width over 720.
     */
    private var arrowWidth: Int = 0
    private var arrowHeight: Int = 0

    /**
     * Frame size in the orientation the landmarks use, after any quarter-turn swap.
     */
    private var realWidth: Int = 0
    private var realHeight: Int = 0
    /**
     * Frame size divided by filter size, for example 720 / 1080 ≈ 0.667.
     */
    var widthRatio: Float = 0.toFloat()
    var heightRatio: Float = 0.toFloat()

    /**
     * Stays false until setImagePath has paths, and drawing is skipped while it is false.
     */
    private var initialized = false
    private var capturing = false


    /**
     * While true, drawFinderFrame returns at once, so the output carries no markers.
     */
    var isCapturing: Boolean
        get() = capturing
        set(capturing) {
            this.capturing = capturing
        }

    var isInit: Boolean
        get() = initialized
        set(init) {
            this.initialized = init
        }
    /**
     * Refreshed from FilterConfigHelper in setMMCVInfo and on every draw.
     */
    private var faceParameters: Collection<FaceParameter>? = null
    /**
     * Four texture-coordinate sets, one per rotation of the corner image, filled in
     * initShaderHandles.
     */
    val textureVertArray = arrayOfNulls<FloatArray>(4)
    var textureVerts = arrayOfNulls<FloatBuffer>(4)
    /**
     * Empty until setImagePath runs, and loadTextures skips an empty path.
     */
    private var arrowPath = ""
    private var finderPath = ""

    fun setImagePath(imgPaths: List<String>?) {
        // Fewer than five paths leaves both paths and the initialized flag unchanged.
        if (imgPaths != null && imgPaths.isNotEmpty() && imgPaths.size >= 5) {
            arrowPath = imgPaths[0]
            finderPath = imgPaths[4]
            initialized = true
        }
    }

    override fun setMMCVInfo(mmcvInfo: MMCVInfo?) {
        faceParameters = FilterConfigHelper.instance.faceParameters
        // Degrees 90 and 270 pass both tests, so width and height swap; 0 and 180 keep them. For
        // example, 1280x720 at 90 gives realWidth 720 and realHeight 1280.
        if (mmcvInfo!!.restoreDegree % 90 == 0 && mmcvInfo!!.restoreDegree % 180 != 0) {
            realWidth = mmcvInfo.height
            realHeight = mmcvInfo.width
        } else {
            realWidth = mmcvInfo.width
            realHeight = mmcvInfo.height
        }
        widthRatio = realWidth.toFloat() / this.width
        heightRatio = realHeight.toFloat() / this.height
    }

    /**
     * Builds the four corner points and four marker quads for face index and returns false when
     * that face has no usable landmarks.
     */
    private fun initFaceRect(index: Int): Boolean {

        faceParameters ?: return false

        // Presence is checked on landMark104, but the points below come from warpLandmark137.
        val landmark = faceParameters!!.elementAt(index).landMark104
        if (landmark == null || landmark.isEmpty()) {
            return false
        }
        // In this array the y of a point sits 137 slots after its x, for example x at 15 and y at
        // 152.
        val warpLandmark = faceParameters!!.elementAt(index).warpLandmark137!!
        val noseLeftX = warpLandmark[15]
        val noseLeftY = warpLandmark[152]
        val noseRightX = warpLandmark[7]
        val noseRightY = warpLandmark[144]
        val eyeLeftX = warpLandmark[11]
        val eyeLeftY = warpLandmark[148]
        val eyeRightX = warpLandmark[0]
        val eyeRightY = warpLandmark[137]

        // These are the coefficients of the two-point line equations, and the crossing point below
        // follows from them by Cramer's rule.
        val m_a = noseLeftX - noseRightX
        val m_b = eyeLeftY * eyeRightX - eyeLeftX * eyeRightY
        val m_e = eyeLeftX - eyeRightX
        val m_c = noseLeftY * noseRightX - noseLeftX * noseRightY
        val m_d = noseLeftY - noseRightY
        val m_f = eyeLeftY - eyeRightY

        // crossing point of the nose line and the eye line
        val zeroX = Math.abs((m_a * m_b - m_c * m_e) / (m_a * m_f - m_d * m_e))
        val zeroY = Math.abs((m_d * m_b - m_f * m_c) / (m_a * m_f - m_d * m_e))

        // Each corner completes a parallelogram from the crossing point. With crossing (100,100),
        // noseLeft (80,100) and eyeLeft (100,70), corner 1 is (80,70).
        var x1 = noseLeftX + eyeLeftX - zeroX
        var y1 = noseLeftY + eyeLeftY - zeroY
        val x2 = noseRightX + eyeLeftX - zeroX
        val y2 = noseRightY + eyeLeftY - zeroY
        val x3 = noseLeftX + eyeRightX - zeroX
        val y3 = noseLeftY + eyeRightY - zeroY
        val x4 = noseRightX + eyeRightX - zeroX
        val y4 = noseRightY + eyeRightY - zeroY

        // Each point is scaled about the frame centre: n = x/realWidth*widthRatio -
        // (widthRatio-1)/2. With realWidth 720 and widthRatio 0.5, x=360 gives 0.5 and x=0 gives
        // 0.25. A point already on the face entry is updated in place; otherwise a new PointF is
        // made.
        var facePointTopLeft = faceParameters!!.elementAt(index).topLeft
        var facePointTopRight = faceParameters!!.elementAt(index).topRight
        var facePointBottomLeft = faceParameters!!.elementAt(index).bottomLeft
        var facePointBottomRight = faceParameters!!.elementAt(index).bottomRight

        if (facePointTopLeft == null) {
            facePointTopLeft = PointF(x1 / realWidth * widthRatio - (widthRatio - 1) / 2,
                y1 / realHeight * heightRatio - (heightRatio - 1) / 2)
        } else {
            facePointTopLeft.x = x1 / realWidth * widthRatio - (widthRatio - 1) / 2
            facePointTopLeft.y = y1 / realHeight * heightRatio - (heightRatio - 1) / 2
        }

        if (facePointTopRight == null) {
            facePointTopRight = PointF(x2 / realWidth * widthRatio - (widthRatio - 1) / 2,
                y2 / realHeight * heightRatio - (heightRatio - 1) / 2)
        } else {
            facePointTopRight.x = x2 / realWidth * widthRatio - (widthRatio - 1) / 2
            facePointTopRight.y = y2 / realHeight * heightRatio - (heightRatio - 1) / 2
        }

        if (facePointBottomLeft == null) {
            facePointBottomLeft = PointF(x3 / realWidth * widthRatio - (widthRatio - 1) / 2,
                y3 / realHeight * heightRatio - (heightRatio - 1) / 2)
        } else {
            facePointBottomLeft.x = x3 / realWidth * widthRatio - (widthRatio - 1) / 2
            facePointBottomLeft.y = y3 / realHeight * heightRatio - (heightRatio - 1) / 2
        }
        if (facePointBottomRight == null) {
            facePointBottomRight = PointF(x4 / realWidth * widthRatio - (widthRatio - 1) / 2,
                y4 / realHeight * heightRatio - (heightRatio - 1) / 2)
        } else {
            facePointBottomRight.x = x4 / realWidth * widthRatio - (widthRatio - 1) / 2
            facePointBottomRight.y = y4 / realHeight * heightRatio - (heightRatio - 1) / 2
        }

        FaceDetectHelper.instance.updateFacePoint(faceParameters!!.elementAt(index).faceID,
            facePointTopLeft, facePointTopRight,
            facePointBottomLeft, facePointBottomRight)

        // The angle runs from noseLeft toward noseRight. atan only covers (-π/2, π/2), so π is
        // added when deltaX ≤ 0. For example, (100,50)→(60,50) gives 0+π, so cos is -1 and the
        // width axis points toward -x.
        val deltaX = noseRightX - noseLeftX
        val agV: Double = if (deltaX > 0) {
            Math.atan(((noseRightY - noseLeftY) / deltaX).toDouble())
        } else {
            Math.atan(((noseRightY - noseLeftY) / deltaX).toDouble()) + Math.PI
        }
        val arrowSin = Math.sin(agV).toFloat()
        val arrowCos = Math.cos(agV).toFloat()

        // The width axis is (cos, sin) and the height axis is (-sin, cos). The top-left quad has
        // its corner as the first vertex and extends along +width and +height.
        if (vertexCoordTopLeft == null) {
            vertexCoordTopLeft = FloatArray(8)
        }
        vertexCoordTopLeft!![0] = getVertexX(x1)
        vertexCoordTopLeft!![1] = getVertexY(y1)

        vertexCoordTopLeft!![2] = getVertexX(x1 - arrowHeight * arrowSin)
        vertexCoordTopLeft!![3] = getVertexY(y1 + arrowHeight * arrowCos)

        vertexCoordTopLeft!![4] = getVertexX(x1 + arrowWidth * arrowCos)
        vertexCoordTopLeft!![5] = getVertexY(y1 + arrowWidth * arrowSin)

        vertexCoordTopLeft!![6] = getVertexX(x1 + arrowWidth * arrowCos - arrowHeight * arrowSin)
        vertexCoordTopLeft!![7] = getVertexY(y1 + arrowWidth * arrowSin + arrowHeight * arrowCos)

        // The top-right quad extends back along -width and along +height, with the corner as its
        // third vertex.
        if (this.vertexCoordTopRight == null) {
            this.vertexCoordTopRight = FloatArray(8)
        }
        vertexCoordTopRight!![0] = getVertexX(x2 - arrowWidth * arrowCos)
        vertexCoordTopRight!![1] = getVertexY(y2 - arrowWidth * arrowSin)

        vertexCoordTopRight!![2] = getVertexX(x2 - arrowWidth * arrowCos - arrowHeight * arrowSin)
        vertexCoordTopRight!![3] = getVertexY(y2 - arrowWidth * arrowSin + arrowHeight * arrowCos)

        vertexCoordTopRight!![4] = getVertexX(x2)
        vertexCoordTopRight!![5] = getVertexY(y2)

        vertexCoordTopRight!![6] = getVertexX(x2 - arrowHeight * arrowSin)
        vertexCoordTopRight!![7] = getVertexY(y2 + arrowHeight * arrowCos)

        // The bottom-left quad extends along +width and -height, with the corner as its second
        // vertex.
        if (this.vertexCoordBottomLeft == null) {
            this.vertexCoordBottomLeft = FloatArray(8)
        }
        vertexCoordBottomLeft!![0] = getVertexX(x3 + arrowHeight * arrowSin)
        vertexCoordBottomLeft!![1] = getVertexY(y3 - arrowHeight * arrowCos)

        vertexCoordBottomLeft!![2] = getVertexX(x3)
        vertexCoordBottomLeft!![3] = getVertexY(y3)

        vertexCoordBottomLeft!![4] = getVertexX(x3 + arrowWidth * arrowCos + arrowHeight * arrowSin)
        vertexCoordBottomLeft!![5] = getVertexY(y3 + arrowWidth * arrowSin - arrowHeight * arrowCos)

        vertexCoordBottomLeft!![6] = getVertexX(x3 + arrowWidth * arrowCos)
        vertexCoordBottomLeft!![7] = getVertexY(y3 + arrowWidth * arrowSin)

        // The bottom-right quad extends along -width and -height, with the corner as its last
        // vertex. drawFinderFrame pairs each vertex order with a different texture rotation.
        if (this.vertexCoordBottomRight == null) {
            this.vertexCoordBottomRight = FloatArray(8)
        }
        vertexCoordBottomRight!![0] =
            getVertexX(x4 - arrowWidth * arrowCos + arrowHeight * arrowSin)
        vertexCoordBottomRight!![1] =
            getVertexY(y4 - arrowWidth * arrowSin - arrowHeight * arrowCos)

        vertexCoordBottomRight!![2] = getVertexX(x4 - arrowWidth * arrowCos)
        vertexCoordBottomRight!![3] = getVertexY(y4 - arrowWidth * arrowSin)

        vertexCoordBottomRight!![4] = getVertexX(x4 + arrowHeight * arrowSin)
        vertexCoordBottomRight!![5] = getVertexY(y4 - arrowHeight * arrowCos)

        vertexCoordBottomRight!![6] = getVertexX(x4)
        vertexCoordBottomRight!![7] = getVertexY(y4)
        return true
    }

    /**
     * Takes the same scaled value as the corner points and maps it to clip space by *2-1, so 0.5
     * becomes 0 and 0.25 becomes -0.5.
     */
    private fun getVertexX(vertex: Float): Float {
        return (vertex / realWidth * widthRatio - (widthRatio - 1) / 2) * 2 - 1
    }

    /**
     * Y is flipped, so a scaled value of 0 (frame top) becomes clip +1.
     */
    private fun getVertexY(vertex: Float): Float {
        return 1 - (vertex / realHeight * heightRatio - (heightRatio - 1) / 2) * 2
    }

    /**
     * glBindAttribLocation only takes effect when the program is next linked.
     */
    override fun bindShaderAttributes() {
        super.bindShaderAttributes()
        GLES20.glBindAttribLocation(programHandle, 2, "inputTextureCoordinate1")
    }

    /**
     * Each set holds 8 floats in a direct native-order buffer of 8*32/8 = 32 bytes, with its
     * position reset to 0 for GL.
     */
    override fun initShaderHandles() {
        super.initShaderHandles()
        finderColorHandle = GLES20.glGetUniformLocation(programHandle, "finderColor")
        textureVerts = arrayOfNulls(4)
        textureVertArray[0] = floatArrayOf(0.0f, 0.0f, 0.0f, 1f, 1f, 0.0f, 1f, 1f)
        textureVerts[0] = ByteBuffer.allocateDirect(textureVertArray[0]!!.size * java.lang.Float.SIZE / 8).order(
            ByteOrder.nativeOrder()).asFloatBuffer()
        textureVerts[0]!!.put(textureVertArray[0]).position(0)
        textureVertArray[1] = floatArrayOf(1f, 0.0f, 0.0f, 0.0f, 1f, 1f, 0.0f, 1f)
        textureVerts[1] = ByteBuffer.allocateDirect(textureVertArray[1]!!.size * java.lang.Float.SIZE / 8).order(
            ByteOrder.nativeOrder()).asFloatBuffer()
        textureVerts[1]!!.put(textureVertArray[1]).position(0)
        textureVertArray[2] = floatArrayOf(1f, 1f, 1f, 0.0f, 0f, 1f, 0f, 0f)
        textureVerts[2] = ByteBuffer.allocateDirect(textureVertArray[2]!!.size * java.lang.Float.SIZE / 8).order(
            ByteOrder.nativeOrder()).asFloatBuffer()
        textureVerts[2]!!.put(textureVertArray[2]).position(0)
        textureVertArray[3] = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        textureVerts[3] = ByteBuffer.allocateDirect(textureVertArray[3]!!.size * java.lang.Float.SIZE / 8).order(
            ByteOrder.nativeOrder()).asFloatBuffer()
        textureVerts[3]!!.put(textureVertArray[3]).position(0)
    }

    /**
     * The markers are drawn after the base pass so they lie on top of it.
     */
    override fun drawSub() {
        super.drawSub()
        drawFinderFrame()
    }

    private fun drawFinderFrame() {
        if (capturing) {
            return
        }
        faceParameters = FilterConfigHelper.instance.faceParameters
        if (faceParameters == null || faceParameters!!.isEmpty() || !initialized) {
            return
        }

        // This runs every frame but decodes an image only while its texture id is still 0.
        loadTextures()

        // Blending is switched on only for the marker quads and switched off after the loop, so
        // other drawing is unaffected.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFuncSeparate(770, 771, GLES20.GL_ONE, 771)
        var textureFinderColor: Int
        var texture: Int
        val index = faceParameters!!.size
        for (i in 0 until index) {
            if (!initFaceRect(i)) {
                continue
            }
            val real = FloatArray(4)

            // A face with no finderColor gets opaque white and the finder image; otherwise it gets
            // the parsed colour and the arrow image.
            if (TextUtils.isEmpty(faceParameters!!.elementAt(i).finderColor)) {
                textureFinderColor = 0xffffffff.toInt()
                texture = finderTexture
            } else {
                textureFinderColor = Color.parseColor(faceParameters!!.elementAt(i).finderColor)
                texture = arrowTexture
            }

            // This unpacks ARGB into RGBA floats. For example, #80FF0000 gives 1, 0, 0 and alpha
            // 128/255 ≈ 0.502.
            real[0] = (textureFinderColor shr 16 and 0xFF).toFloat() / 255f
            real[1] = (textureFinderColor shr 8 and 0xFF).toFloat() / 255f
            real[2] = (textureFinderColor and 0xFF).toFloat() / 255f
            real[3] = (textureFinderColor shr 24 and 0xFF).toFloat() / 255f

            GLES20.glUniform4f(finderColorHandle, real[0], real[1], real[2], real[3])
            // The rotation indices 0, 3, 1 and 2 select entries of the inherited textureVertices,
            // so each corner shows the image turned to match its quad's vertex order.
            drawTexture(texture, vertexCoordTopLeft!!, 0)
            drawTexture(texture, vertexCoordTopRight!!, 3)
            drawTexture(texture, vertexCoordBottomLeft!!, 1)
            drawTexture(texture, vertexCoordBottomRight!!, 2)
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    /**
     * Ids reset to 0 after deletion, so loadTextures would reload the images if drawing resumed.
     */
    override fun destroy() {
        super.destroy()
        if (finderTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(finderTexture), 0)
            finderTexture = 0
        }
        if (arrowTexture != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(arrowTexture), 0)
            arrowTexture = 0
        }
    }

    /**
     * Draws one textured quad from four clip-space vertices, with texture coordinates chosen by
     * rotation index.
     */
    private fun drawTexture(
        textureId: Int,
        vertexCoord: FloatArray,
        textureCoordRotation: Int
    ) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        GLES20.glUniform1i(textureHandle, 0)
        // The buffer is sized from the first array passed; every caller here passes 8 floats,
        // which is 32 bytes.
        if (byteBufferVex == null) {
            byteBufferVex = ByteBuffer.allocateDirect(vertexCoord.size * 4)
            byteBufferVex!!.order(ByteOrder.nativeOrder())
        }
        if (bufferVex == null) {
            bufferVex = byteBufferVex!!
                .asFloatBuffer()
        }
        // clear, put and flip leave the buffer at position 0 with limit 8, which is the range
        // glVertexAttribPointer reads.
        bufferVex!!.clear()
        bufferVex!!.put(vertexCoord)
        bufferVex!!.flip()

        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, bufferVex)
        GLES20.glEnableVertexAttribArray(positionHandle)
        // The shared texture-coordinate buffer is rewound because its position may have moved
        // since the last use.
        textureVertices[textureCoordRotation].position(0)
        GLES20.glVertexAttribPointer(
            texCoordHandle, 2, GLES20.GL_FLOAT, false, 8,
            textureVertices[textureCoordRotation]
        )
        GLES20.glEnableVertexAttribArray(texCoordHandle)

        // A 4-vertex triangle strip forms two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // The arrays are disabled and the texture unbound so the base filter's next pass starts
        // from a clean state.
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Decodes each marker image once, uploads it as a texture and derives the quad size from it.
     */
    private fun loadTextures() {
        if (arrowTexture == 0 && !TextUtils.isEmpty(arrowPath)) {
            val arrowFrame = MMFrameInfo()
            ImageUtils.decodeMMCVImage(arrowFrame, arrowPath)
            arrowTexture = TextureHelper.bitmapToTexture(arrowFrame)

            // The image size is scaled by the filter width over 720. For example, width 1080 and a
            // 60x30 image give 90x45.
            val base = width / 720.0f
            val arrowWidth = base * arrowFrame.width
            val arrowHeight = base * arrowFrame.height
            this.arrowWidth = arrowWidth.toInt()
            this.arrowHeight = arrowHeight.toInt()
        }

        // Both branches write the same size fields, so when both images load in one call, the
        // finder image's size is the one that remains.
        if (finderTexture == 0 && !TextUtils.isEmpty(finderPath)) {

            val arrowFrame = MMFrameInfo()
            ImageUtils.decodeMMCVImage(arrowFrame, finderPath)
            finderTexture = TextureHelper.bitmapToTexture(arrowFrame)

            val base = width / 720.0f
            val arrowWidth = base * arrowFrame.width
            val arrowHeight = base * arrowFrame.height
            this.arrowWidth = arrowWidth.toInt()
            this.arrowHeight = arrowHeight.toInt()
        }

    }

    /**
     * Only delegates to BasicFilter.
     */
    override fun newTextureReady(textureId: Int, source: GLTextureOutputRenderer?, isNewTextureId: Boolean) {
        super.newTextureReady(textureId, source, isNewTextureId)
    }

    /**
     * When finderColor alpha is 0, the shader outputs solid white. Otherwise it mixes the texel
     * toward finderColor by the texel's alpha, so opaque parts of the image take the colour and
     * transparent parts keep the texel.
     */
    override fun getFragmentShader(): String {
        return "precision mediump float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec4 finderColor;\n" +
                "void main(){\n" +
                "      vec4 color = texture2D(inputImageTexture0, textureCoordinate);\n" +
                "      vec4 color1 = finderColor;\n" +
                "      if(finderColor.a == 0.0){\n" +
                "           gl_FragColor = color;" +
                "           gl_FragColor = vec4(1.0);" +
                "           return;" +
                "        }\n" +
                "      vec4 color2 = mix(color, color1, color.a);\n" +
                "      gl_FragColor = color2;\n" +
                "}\n"
    }
}
