/*
 * Draws the incoming frame and then, for each detected face, a textured quad whose two image
 * anchor points are pinned to two face landmarks. The constructor fills cartoonBeans, storing for
 * each effect type the image size and two anchors, each made of a landmark index and a pixel
 * position. changeTypeAndPath picks a type and PNG path and clears isInit. The next
 * newTextureReady then decodes the PNG into cartoonTexture. After that, drawSub computes the quad
 * for each face with initCartoonVertexCoordinate and draws it with alpha blending.
 */
package com.talvetra.camerax.media.cartoon

import android.graphics.PointF
import com.talvetra.camerax.media.utils.Vector2
import android.opengl.GLES20
import com.core.glcore.cv.MMFrameInfo
import com.core.glcore.util.ImageUtils
import com.talvetra.camerax.media.entity.FaceParameter
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.filter.video.ShaderLibrary
import com.dorviria.mcamera.util.TextureHelper
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class CartoonFilter : BasicFilter() {

    /**
     * True once cartoonTexture holds the image at cartoonPath; drawSub draws no overlay until
     * then.
     */
    private var isInit = false
    /**
     * GL texture id; it is 0 until the first upload and is reused for later images.
     */
    private var cartoonTexture = 0
    private var vertexFloatBuffer: FloatBuffer? = null
    private var textureFloatBuffer: FloatBuffer? = null
    private val cartoonAngry = "angry"
    private val cartoonKawaii = "kawaii"
    private val cartoonScorn = "scorn"
    private val cartoonHelpless = "helpless"
    private var cartoonType = ""
    private var cartoonPath = ""
    /**
     * Quad corners in normalized device coordinates, ordered bottom-left, bottom-right, top-left,
     * top-right; initCartoonVertexCoordinate overwrites them for each face.
     */
    private val vertexCoordinate =  floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    )
    /**
     * Pairs each corner by index with an image corner; v = 0 goes to the corners that
     * initCartoonVertexCoordinate puts on the image's top edge (fPos, sPos).
     */
    private val textureCoordinate = floatArrayOf(
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    )
    /**
     * Keyed by the type strings above; drawSub looks up the current cartoonType here.
     */
    private val cartoonBeans = mutableMapOf<String, CartoonBean>()

    /**
     * Each anchor pairs a landmark index with the pixel position in the effect image that should
     * sit on that landmark; Dimension holds the image's width and height in pixels.
     */
    init {
        val angryEyeLif = mutableListOf<LandmarkAnchor>()
        angryEyeLif.add(LandmarkAnchor(16, Vector2(340f, 290f)))
        angryEyeLif.add(LandmarkAnchor(6, Vector2(800f, 290f)))
        cartoonBeans[cartoonAngry] = CartoonBean(Dimension(1000f, 750f), angryEyeLif)

        val kawaiiAngryEyeLeft = mutableListOf<LandmarkAnchor>()
        kawaiiAngryEyeLeft.add(LandmarkAnchor(96, Vector2(570f, 700f)))
        kawaiiAngryEyeLeft.add(LandmarkAnchor(113, Vector2(920f, 700f)))
        cartoonBeans[cartoonKawaii] = CartoonBean(Dimension(1440f, 1080f), kawaiiAngryEyeLeft)

        val scornEyeLeft = mutableListOf<LandmarkAnchor>()
        scornEyeLeft.add(LandmarkAnchor(16, Vector2(335f, 365f)))
        scornEyeLeft.add(LandmarkAnchor(6, Vector2(790f, 3650f)))
        cartoonBeans[cartoonScorn] = CartoonBean(Dimension(1000f, 750f), scornEyeLeft)

        val helplessEyeLeft = mutableListOf<LandmarkAnchor>()
        helplessEyeLeft.add(LandmarkAnchor(96, Vector2(355f, 360f)))
        helplessEyeLeft.add(LandmarkAnchor(113, Vector2(600f, 360f)))
        cartoonBeans[cartoonHelpless] = CartoonBean(Dimension(1000f, 750f), helplessEyeLeft)

    }

    override fun getVertexShader(): String {
        return super.getVertexShader()
    }

    override fun getFragmentShader(): String {
        return super.getFragmentShader()
    }
    override fun initShaderHandles() {
        super.initShaderHandles()
    }
    // Draws the cartoon texture, alpha-blended, over every detected face.
    override fun drawSub() {
        super.drawSub()
        if (!isInit) {
            return
        }
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        // toList makes a copy, so changes to the shared parameter list during drawing do not
        // affect this loop; faces without landmarks are skipped.
        FilterConfigHelper.instance.faceDetectCompleteParameters.toList().forEach {
            if (initCartoonVertexCoordinate(it, cartoonBeans[cartoonType]!!)) {
                // The overlay is sampled from texture unit 1 through the same sampler uniform the
                // base pass used.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cartoonTexture)
                GLES20.glUniform1i(textureHandle, 1)
                // The direct buffers are allocated once, at 8 floats of 4 bytes, and refilled for
                // each face because vertexCoordinate changes for each face.
                if (vertexFloatBuffer == null) {
                    vertexFloatBuffer = ByteBuffer.allocateDirect(vertexCoordinate.size * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer()
                }
                vertexFloatBuffer!!.clear()
                vertexFloatBuffer!!.put(vertexCoordinate)
                vertexFloatBuffer!!.flip()
                // A stride of 8 bytes means two floats of 4 bytes per vertex.
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexFloatBuffer)
                GLES20.glEnableVertexAttribArray(positionHandle)
                if (textureFloatBuffer == null) {
                    textureFloatBuffer = ByteBuffer.allocateDirect(textureCoordinate.size * 4)
                            .order(ByteOrder.nativeOrder())
                            .asFloatBuffer()
                }
                textureFloatBuffer!!.clear()
                textureFloatBuffer!!.put(textureCoordinate)
                textureFloatBuffer!!.flip()
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureFloatBuffer)
                GLES20.glEnableVertexAttribArray(texCoordHandle)
                // Four vertices drawn as a triangle strip form the quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                disableDrawArray()
            }
        }
        // Blending is switched off so that it does not carry over to later GL passes.
        GLES20.glDisable(GLES20.GL_BLEND)
    }

    // Places the cartoon quad so that its two anchor points lie on the two face landmarks.
    private fun initCartoonVertexCoordinate(faceParameter: FaceParameter, cartoonBean: CartoonBean): Boolean {
        // The array holds all x values first and the matching y values 137 entries later, so index
        // i reads (a[i], a[i + 137]).
        val landmarkFloatArray = faceParameter.landMark137
        if (landmarkFloatArray != null) {
            val landmark66 = PointF(landmarkFloatArray[cartoonBean.anchors[0].index], landmarkFloatArray[cartoonBean.anchors[0].index + 137])
            val landmark80 = PointF(landmarkFloatArray[cartoonBean.anchors[1].index], landmarkFloatArray[cartoonBean.anchors[1].index + 137])
            val midLandmark = ShaderLibrary.distance(landmark66, landmark80)
            // Screen pixels per image pixel: the landmark distance divided by the anchors'
            // horizontal gap. For angry, anchors at x 340 and 800 give a gap of 460, so landmarks
            // 230 px apart give an eyeScale of 0.5.
            val eyeScale = (midLandmark / (cartoonBean.anchors[1].position.x - cartoonBean.anchors[0].position.x)).toDouble()
            val landmark66v = PointF(landmark66.x - landmark80.x, landmark66.y - landmark80.y)
            // Extends the line from landmark80 through landmark66 out to the image's left edge,
            // using the ratio x0/gap + 1. For angry, 340/460 + 1 ≈ 1.74, so landmarks 460 px apart
            // place p0 340 px beyond landmark66.
            val p0ScaleRatio = (((cartoonBean.anchors[0].position.x / (cartoonBean.anchors[1].position.x - cartoonBean.anchors[0].position.x))) + 1.0)
            landmark66v.x = (landmark66v.x * p0ScaleRatio).toFloat()
            landmark66v.y = (landmark66v.y * p0ScaleRatio).toFloat()
            val p0 = PointF(landmark66v.x + landmark80.x, landmark66v.y + landmark80.y)
            val landmark80v = PointF(landmark80.x - landmark66.x, landmark80.y - landmark66.y)
            // In the same way, extends the line from landmark66 through landmark80 to the right
            // edge, using (width − x1)/gap + 1. For angry, (1000 − 800)/460 + 1 ≈ 1.43, which
            // places p1 200 px past landmark80 when eyeScale is 1.
            val p1ScaleRatio = (((cartoonBean.dimension.width - cartoonBean.anchors[1].position.x) / (cartoonBean.anchors[1].position.x - cartoonBean.anchors[0].position.x)) + 1.0)
            landmark80v.x = (landmark80v.x * p1ScaleRatio).toFloat()
            landmark80v.y = (landmark80v.y * p1ScaleRatio).toFloat()
            val p1 = PointF(landmark80v.x + landmark66.x, landmark80v.y + landmark66.y)
            // Unit normal of the line through the two anchors
            val normal1 = PointF(landmark80v.y * 1f - landmark80v.y * 0f, landmark80v.x * 0f - landmark80v.x * 1f)
            // Stays (0, 0) when the landmarks coincide, because only a nonzero length is
            // normalized.
            val p0Normal: PointF = PointF(0f, 0f)
            val p0NormalScale = normal1.x * normal1.x + normal1.y * normal1.y
            if (p0NormalScale > 0) {
                val invScale = (1 / Math.sqrt(p0NormalScale.toDouble())).toFloat()
                p0Normal.x = normal1.x * invScale
                p0Normal.y = normal1.y * invScale
            }
            // Shifts the anchor line along the normal by the anchor's y offset, scaled to the
            // screen. For a left-to-right line in y-down pixels, (vy, −vx) points up, so fPos and
            // sPos become the image's top-left and top-right corners.
            val vecScale0 = PointF((p0Normal.x * cartoonBean.anchors[0].position.y * eyeScale).toFloat(), (p0Normal.y * cartoonBean.anchors[0].position.y * eyeScale).toFloat())
            val fPos = PointF(p0.x + vecScale0.x, p0.y + vecScale0.y)
            val sPos = PointF(p1.x + vecScale0.x, p1.y + vecScale0.y)
            // Moving the opposite way by the full scaled image height gives the bottom-left corner
            // tPos; lPos completes the parallelogram as the bottom-right corner.
            val turnRake = PointF(-p0Normal.x, -p0Normal.y)
            turnRake.x = (turnRake.x * cartoonBean.dimension.height * eyeScale).toFloat()
            turnRake.y = (turnRake.y * cartoonBean.dimension.height * eyeScale).toFloat()
            val tPos = PointF(fPos.x + turnRake.x, fPos.y + turnRake.y)
            val lPos = PointF(tPos.x + sPos.x - fPos.x, tPos.y + sPos.y - fPos.y)
            // Converts pixels to normalized device coordinates with y flipped: with a width of
            // 720, x 360 maps to 0, and y 0 maps to 1 at the top.
            vertexCoordinate[0] = tPos.x / width * 2f - 1f
            vertexCoordinate[1] = 1f - tPos.y / height * 2f
            vertexCoordinate[2] = lPos.x / width * 2f - 1f
            vertexCoordinate[3] = 1f - lPos.y / height * 2f
            vertexCoordinate[4] = fPos.x / width * 2f - 1f
            vertexCoordinate[5] = 1f - fPos.y / height * 2f
            vertexCoordinate[6] = sPos.x / width * 2f - 1f
            vertexCoordinate[7] = 1f - sPos.y / height * 2f
            return true
        }
        return false
    }
    /**
     * Only stores the values; because isInit is cleared, the texture is reloaded on the next
     * newTextureReady.
     */
    fun changeTypeAndPath(cartoonType: String, cartoonPath: String) {
        this.cartoonType = cartoonType
        this.cartoonPath = cartoonPath
        isInit = false
    }
    private fun loadCartoonTexture() {
        val mmFrameInfo = MMFrameInfo()
        ImageUtils.decodeMMCVImage(mmFrameInfo, cartoonPath)
        // The first load creates the texture; later loads upload new pixels into the same id.
        if (cartoonTexture == 0) {
            cartoonTexture = TextureHelper.bitmapToTexture(mmFrameInfo)
        } else {
            TextureHelper.loadDataToTexture(cartoonTexture, mmFrameInfo)
        }
        isInit = true
    }
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        // Loading happens here, on frame delivery, rather than in changeTypeAndPath.
        if (!isInit) {
            loadCartoonTexture()
        }
        super.newTextureReady(texture, source, newData)
    }
}
