/*
 * Feeds a still image (a bitmap, a resource or a file) into a GL render pipeline as a texture
 * input and redraws it on a background thread at a set frame rate. The setImage variants record
 * the bitmap and its size. onDrawFrame uploads the bitmap through loadTexture. handleSizeChange
 * crops the rotated texture coordinates into textureCoordBuffer, which passShaderValues binds.
 * start creates a RenderThread that runs MMCVHelper processing once when mmcvInfo is set and then
 * calls mSurfaceRender.a on each tick. stop joins that thread, and destroy calls stop before it
 * frees the texture and recycles the bitmap.
 */
package com.talvetra.camerax.media.input

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.opengl.GLES20
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.MediaConstants
import com.dorviria.pipline.MomoInterface.input.IImageInput
import com.dorviria.pipline.MomoSurfaceRender
import com.momocv.videoprocessor.VideoInfo
import project.android.imageprocessing.ext.MMTextureResourceInput
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class CXImageResourceInput(private val context: Context) : MMTextureResourceInput(), IImageInput {

    private var bitmap: Bitmap? = null
    private var imageWidth = 0
    private var imageHeight = 0

    private var newBitmap = false
    internal var mSurfaceRender: MomoSurfaceRender? = null
    private var renderThread: RenderThread? = null
    private var textureCoordBuffer: FloatBuffer? = null
    var mmcvInfo: MMCVInfo? = null

    var faceDetectModelPath: List<String>? = null

    private var sourceWidth: Float = 0f
    private var sourceHeight: Float = 0f

    private var curTime = 0

    /**
     * Ratios of the render size to the rotated source size, recomputed in handleSizeChange.
     */
    private var hScalRatio = 1.0f
    private var wScalRatio = 1.0f

    /**
     * The default of 25 makes the render thread sleep 1000 / 25 = 40 ms per tick.
     */
    internal var mFps = 25

    init {

        // Four texture-coordinate sets, one per rotation, indexed by curRotation in
        // handleSizeChange; each holds four (s, t) pairs, and sets 1 and 3 are the odd rotations
        // where width and height swap.
        textureVertices = arrayOfNulls(4)
        var textures = floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f)
        // GL reads these through glVertexAttribPointer, so they are direct buffers in native byte
        // order, 4 bytes per float.
        textureVertices[0] = ByteBuffer.allocateDirect(textures.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureVertices[0]!!.put(textures).position(0)
        textures = floatArrayOf(1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f)
        textureVertices[1] = ByteBuffer.allocateDirect(textures.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureVertices[1]!!.put(textures).position(0)
        textures = floatArrayOf(1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f)
        textureVertices[2] = ByteBuffer.allocateDirect(textures.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureVertices[2]!!.put(textures).position(0)
        textures = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)
        textureVertices[3] = ByteBuffer.allocateDirect(textures.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        textureVertices[3]!!.put(textures).position(0)

    }

    override fun start() {
        start(false)
    }


    fun pause() {

        renderThread?.onPause()
    }

    fun resume() {

        renderThread?.onResume()
    }

    override fun stop() {
        if (renderThread != null) {
            renderThread!!.quit()
            renderThread = null
        }
    }

    override fun getImageHeight(): Int {
        return imageHeight
    }

    override fun getImageWidth(): Int {
        return imageWidth
    }

    override fun passShaderValues() {
        super.passShaderValues()
        renderVertices.position(0)
        // Stride 8 is two floats of 4 bytes.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices)
        GLES20.glEnableVertexAttribArray(positionHandle)
        // handleSizeChange must have built textureCoordBuffer before the first draw, or this
        // throws.
        val textureBuffer = this.textureCoordBuffer!!
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        // Texture unit 0 matches sampler unit 0 below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.texture_in)
        GLES20.glUniform1i(textureHandle, 0)
    }

    override fun handleSizeChange() {
        super.handleSizeChange()
        val textures = FloatArray(8)
        textureVertices[curRotation]!!.position(0)
        textureVertices[curRotation]!!.get(textures)
        val rotatedWidth: Float
        val rotatedHeight: Float
        // Odd rotations turn the image a quarter turn, so the source width and height swap before
        // the ratios are taken.
        if (curRotation % 2 == 1) {
            rotatedWidth = sourceHeight
            rotatedHeight = sourceWidth
        } else {
            rotatedWidth = sourceWidth
            rotatedHeight = sourceHeight
        }
        // For example, a render width of 540 against a rotated width of 1080 gives 0.5, so v =
        // 0.25 and the s coordinates 0 and 1 become 0.25 and 0.75, which samples the middle half.
        wScalRatio = 1.0f * width / rotatedWidth
        hScalRatio = 1.0f * height / rotatedHeight
        val h = (1.0f - hScalRatio) / 2
        val v = (1.0f - wScalRatio) / 2
        // crop the rotated texture coordinates so the image fills the render size
        textureCoordBuffer = ByteBuffer.allocateDirect(textures.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        // In odd rotations the s axis runs along the render height, so h is applied to s and v is
        // applied to t.
        if (curRotation % 2 != 0) {
            for (i in 0..3) {
                var t = textures[i * 2]
                // Values below 0.5 move up and the others move down, so both edges close in by the
                // same amount and the crop stays centred.
                textures[i * 2] = if (t < 0.5) t + h else t - h
                t = textures[i * 2 + 1]
                textures[i * 2 + 1] = if (t < 0.5) t + v else t - v
            }
        } else {
            for (i in 0..3) {
                var t = textures[i * 2]
                textures[i * 2] = if (t < 0.5) t + v else t - v
                t = textures[i * 2 + 1]
                textures[i * 2 + 1] = if (t < 0.5) t + h else t - h
            }
        }
        textureCoordBuffer!!.position(0)
        textureCoordBuffer!!.put(textures)
        textureCoordBuffer!!.position(0)

    }

    /**
     * Records the bitmap and sets the render size to its pixel size.
     */
    private fun applyBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        this.imageWidth = bitmap.width
        this.imageHeight = bitmap.height
        this.sourceWidth = this.imageWidth.toFloat()
        this.sourceHeight = this.imageHeight.toFloat()
        super.setRenderSize(this.sourceWidth.toInt(), this.sourceHeight.toInt())
        this.newBitmap = true
    }

    override fun initWithGLContext() {
        super.initWithGLContext()
    }

    override fun destroy() {
        stop()
        super.destroy()
        // A texture_in of 0 means no texture was created, so there is nothing to delete.
        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(this.texture_in), 0)
        }
        val b = bitmap
        // This also recycles a bitmap passed to setImage(Bitmap), so the caller must not use it
        // after destroy.
        if (b != null && !b.isRecycled) {
            b.recycle()
            bitmap = null
        }
    }

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
        if (this.texture_in != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(this.texture_in), 0)
        }
    }

    override fun setImage(bitmap: Bitmap) {
        applyBitmap(bitmap)
    }

    override fun setImage(resourceId: Int) {
        val opts = BitmapFactory.Options()
        // Turning off inScaled keeps the decoded bitmap at the resource's pixel size instead of
        // scaling it for screen density.
        opts.inScaled = false
        val bitmap = BitmapFactory.decodeResource(context.resources,
                resourceId, opts)
        applyBitmap(bitmap)
    }

    override fun setImage(filePath: String) {
        val opts = BitmapFactory.Options()
        opts.inScaled = false
        // An unreadable file gives null and returns here, so the previous image stays in place.
        val bitmap = BitmapFactory.decodeFile(filePath, opts) ?: return
        applyBitmap(bitmap)
    }

    override fun setMomoSurfaceRender(mMomoSurfaceRender: MomoSurfaceRender) {
        this.mSurfaceRender = mMomoSurfaceRender
    }

    fun setPipeline(render: MomoSurfaceRender) = setMomoSurfaceRender(render)

    override fun onDrawFrame() {
        c(false)
        // The bitmap is uploaded again on every frame for as long as it is present and not
        // recycled.
        if (bitmap != null && !bitmap!!.isRecycled) {
            loadTexture(bitmap)
        }
        super.onDrawFrame()
    }

    override fun loadTexture(bitmap: Bitmap?) {
        super.loadTexture(bitmap)
        // Resets the source size and the render size from the uploaded bitmap, so later cropping
        // uses its real dimensions.
        val bmpWidth = bitmap!!.width
        val bmpHeight = bitmap.height
        sourceWidth = bmpWidth.toFloat()
        sourceHeight = bmpHeight.toFloat()
        setRenderSize(sourceWidth.toInt(), sourceHeight.toInt())
    }

    override fun getInput(): GLTextureOutputRenderer {
        return this
    }

    override fun setFps(fps: Int) {
        this.mFps = fps
    }

    /**
     * Only one thread is created; later calls reuse it. With request true, the surface render is
     * also called once at once with null, before the thread's first tick.
     */
    fun start(request: Boolean) {
        c(false)

        if (renderThread == null) {
            renderThread = RenderThread()
            renderThread!!.start()
        }
        if (mSurfaceRender != null && request) {
            mSurfaceRender!!.a(null)
        }
    }

    private inner class RenderThread : Thread() {
        @Volatile
        private var quitRequested = false
        @Volatile
        private var paused = false
        /**
         * Only the render thread touches this flag; it limits MMCVHelper processing to once per
         * thread, so a new thread after stop and start runs it again.
         */
        private var loaded = false

        fun onPause() {
            paused = true
        }

        fun onResume() {
            paused = false
        }

        fun quit() {
            quitRequested = true
            // The interrupt wakes a sleeping thread, and join blocks until run returns; if the
            // caller is interrupted while waiting, its interrupt status is set again.
            interrupt()
            try {
                join()
            } catch (ie: InterruptedException) {
                Thread.currentThread().interrupt()
            }

        }

        override fun run() {
            while (!Thread.interrupted()) {

                // Catching the InterruptedException from sleep clears the interrupt status, so the
                // loop condition alone would not end the thread; this flag does.
                if (quitRequested) {
                    break
                }
                try {
                    if (mSurfaceRender != null && !paused) {
                        if (mmcvInfo != null && !loaded) {
                            val videoInfo = VideoInfo()
                            // Once mmcvInfo is set, bitmap must already be set, because it is
                            // unwrapped here.
                            MMCVHelper.instance.processStaticFrameWrap(mmcvInfo!!,
                                    MediaConstants.defaultEyeSize, bitmap!!, videoInfo)
                            if (mmcvInfo!!.isSegment) {
                                mmcvInfo!!.segmentData = MMCVHelper.instance.segmentProcess(mmcvInfo!!)
                            }
                            loaded = true
                        }
                        mSurfaceRender!!.a(mmcvInfo)
                    }
                    // The thread sleeps even while paused, so while paused it checks again every
                    // 1000 / mFps ms.
                    Thread.sleep((1000 / mFps).toLong())

                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
