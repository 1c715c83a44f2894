/*
 * Runs a still bitmap through a single-source image pipeline. It either draws the bitmap onto a
 * SurfaceTexture for live display or captures filtered results back as bitmaps. The input feeds a
 * filter chain that ends in a BitmapOutput or a screen endpoint. Each capture blocks the calling
 * thread on a lock and condition until the output callback delivers a frame or three seconds pass.
 * prepareProcessing fills the shared MMCVInfo with the bitmap's bytes, size and detection results,
 * and must run before the capture helpers; the batch and single-capture methods then release the
 * pipeline, leaving momoProcessingPipeline null.
 */
package com.talvetra.camerax.media.pipeline

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.view.Surface
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.talvetra.camerax.config.PhotoDetectHelper
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.process.IImageProcessPipelineListener
import com.talvetra.camerax.foundation.api.beans.ImageMetaDataBean
import com.talvetra.camerax.foundation.device.BitmapUtils
import com.talvetra.camerax.media.FrameDispatcher
import com.talvetra.camerax.media.MMCVHelper
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.ProcessingPipeline
import com.talvetra.camerax.media.ReleaseRunnable
import com.talvetra.camerax.media.effect.FilterUtil
import com.talvetra.camerax.media.filter.preview.FilterChooser
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.camerax.media.input.CXImageResourceInput
import com.talvetra.camerax.media.utils.Size2
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder
import com.dorviria.mcamera.mask.NormalFilter
import com.momocv.videoprocessor.VideoInfo
import com.momocv.videoprocessor.VideoProcessor
import kotlin.jvm.internal.Ref
import kotlin.math.max
import project.android.imageprocessing.ext.ScreenEndpoint
import project.android.imageprocessing.filter.ImageFilter
import project.android.imageprocessing.output.BitmapOutput
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

/**
 * 图片处理管道
 */
class ImageProcessPipeline(context: Context) {
    /**
     * Becomes null once releasePipeline has run; it can be read from outside but is only assigned
     * here.
     */
    var momoProcessingPipeline: ProcessingPipeline? = ProcessingPipeline()
        private set

    //图片 Input
    private val imageResourceInput: CXImageResourceInput = CXImageResourceInput(context)

    //滤镜输出
    private val render: FrameDispatcher

    /**
     * Registers the image input as the pipeline's source and keeps the render pipeline built for
     * it, which the input then uses as its surface render; the cast fails if that pipeline is not
     * a FrameDispatcher.
     */
    init {
        momoProcessingPipeline!!.addSource(imageResourceInput)
        render = momoProcessingPipeline!!.createRenderPipeline(imageResourceInput) as FrameDispatcher
        imageResourceInput.setMomoSurfaceRender(render)
    }

    /**
     * Receives rendered frames for capture; the render size set on it before a capture decides the
     * returned bitmap's dimensions.
     */
    private var bitmapOutput: BitmapOutput = BitmapOutput()

    //屏幕输出 用来同步显示到预览界面上
    private val surfaceOutput = ScreenEndpoint()
    internal var mmcvInfo: MMCVInfo? = null
    internal var videoProcessor: VideoProcessor? = null
    /**
     * lock and waiter are recreated by every prepareProcessing call and dereferenced with !! by
     * captureBitmap, captureFilterBitmap and renderBitmapVariants, so those need prepareProcessing
     * to have run first.
     */
    private var lock: ReentrantLock? = null
    private var waiter: Condition? = null //等待结果
    /**
     * Read only by the two renderSurface methods, which hand it to the image input.
     */
    var faceDetectModelPath: List<String>? = null //人脸模型路径

    var processListener: IImageProcessPipelineListener? = null

    /**
     * The release work runs on the executor while the field is cleared at once, so later calls
     * that use ?. skip the pipeline and those that use !! throw.
     */
    fun releasePipeline() {
        ThreadPools.rightNowExecutor.execute(ReleaseRunnable(momoProcessingPipeline))
        momoProcessingPipeline = null
    }

    /**
     * Rewires input -> filter -> bitmapOutput from scratch by clearing the earlier targets of both
     * the input and the filter, then loads the bitmap; the input's mmcvInfo is replaced only when
     * one is passed.
     */
    private fun connectTargets(filter: ImageFilter, bitmap: Bitmap, mmcvInfo: MMCVInfo? = null) {
        imageResourceInput.clearTarget()

        //采用滤镜 -> BitmapOutput
        imageResourceInput.addTarget(filter)
        filter.clearTarget()
        filter.addTarget(bitmapOutput)
        if (mmcvInfo != null) {
            imageResourceInput.mmcvInfo = mmcvInfo
        }
        imageResourceInput.setImage(bitmap)
    }

    /**
     * Order: a fresh lock, the frame consumer, the wiring, then MMCVInfo filled from the bitmap at
     * zero rotation, render sizes, the surface cleared, static-frame detection and optional
     * segmentation.
     */
    private fun prepareProcessing(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: ImageFilter,
                                  extraFilter: ImageFilter?) {
        val lock = ReentrantLock()
        this.lock = lock
        waiter = lock.newCondition()

        momoProcessingPipeline?.setFrameConsumer(SurfaceCallbackHolder)
        connectTargets(filter, bitmap)
        mmcvInfo.frameData = BitmapUtils.toByteArray(bitmap)
        mmcvInfo.format = 4
        mmcvInfo.cameraDegree = 0
        mmcvInfo.restoreDegree = 0

        //需要给ImageFilter设置RenderSize
        mmcvInfo.width = bitmap.width
        mmcvInfo.height = bitmap.height
        // computeSize fits the bitmap to the recorder's current aspect ratio; for a quarter-turn
        // restoreDegree (90 or 270) width and height are swapped before being applied.
        val computeSize = MediaConstants.computeSize(bitmap.width, bitmap.height,
                StateManager.Recorder.getInstance().aspectRatio)
        when (mmcvInfo.restoreDegree / 90) {
            1, 3 -> {
                extraFilter?.setRenderSize(computeSize.height, computeSize.width)
                bitmapOutput.setRenderSize(computeSize.height, computeSize.width)
            }
            0, 2 -> {
                extraFilter?.setRenderSize(computeSize.width, computeSize.height)
                bitmapOutput.setRenderSize(computeSize.width, computeSize.height)
            }
        }
        this.mmcvInfo = mmcvInfo
        momoProcessingPipeline!!.setSurface(null)
        val videoInfo = VideoInfo()
        MMCVHelper.getInstance().processStaticFrameWrap(mmcvInfo, MediaConstants.defaultEyeSize, bitmap, videoInfo)
        //更更新
        mmcvInfo.width = bitmap.width
        mmcvInfo.height = bitmap.height
        // Segmentation data is computed only when flagged; otherwise segmentData keeps its
        // previous value.
        if (mmcvInfo.isSegment) {
            mmcvInfo.segmentData = MMCVHelper.getInstance().segmentProcess(mmcvInfo)
        }
    }

    //渲染
    private fun captureBitmap(mmcvInfo: MMCVInfo): Bitmap? {
        // Hands mmcvInfo to the dispatcher and registers a callback that stores the frame and
        // signals waiter, then waits up to 3 seconds; if no frame arrives the result is null,
        // which renderBitmap replaces with the input bitmap.
        var bitmap: Bitmap? = null
        render.setMmcvInfo(mmcvInfo)
        bitmapOutput.setCallback { data ->
            bitmap = data
            lock!!.lock()
            try {
                waiter!!.signal()
            } finally {
                lock!!.unlock()
            }
        }
        lock!!.lock()
        try {
            waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3))
        } finally {
            lock!!.unlock()
        }
        return bitmap
    }


    /**
     * Uses the same wait pattern as captureBitmap, after switching the chooser to the preset at
     * index.
     */
    private fun captureFilterBitmap(mmcvInfo: MMCVInfo, filterChooser: FilterChooser,
                                    index: Int): Bitmap? {
        var bitmap: Bitmap? = null
        filterChooser.switchFilter(index, false)
        render.setMmcvInfo(mmcvInfo)
        bitmapOutput.setCallback { data ->
            bitmap = data
            lock!!.lock()
            try {
                waiter!!.signal()
            } finally {
                lock!!.unlock()
            }
        }
        lock!!.lock()
        try {
            waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3))
        } finally {
            lock!!.unlock()
        }
        return bitmap
    }

    /**
     * Produces three bitmaps from the same prepared frame, one per heat-death filter state in the
     * order heat death, heat, normal. A state whose frame does not arrive within 3 seconds
     * contributes the unmodified input bitmap.
     */
    fun renderBitmapVariants(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: ImageFilter,
                             extraFilter: ImageFilter?,
                             filterChooser: FilterChooser): ArrayList<Bitmap> {

        prepareProcessing(bitmap, mmcvInfo, filter, extraFilter)

        PhotoDetectHelper.instance.reset()
        connectTargets(filter, bitmap)
        // Replaces the aspect-fitted size from prepareProcessing with a 4:3 one for every variant.
        var computeSize = MediaConstants.computeSize(bitmap.width, bitmap.height, MediaConstants.aspectRatio4x3)
        bitmapOutput.setRenderSize(computeSize.width, computeSize.height)

        //更新cropFilter的裁剪比例
        val cFilter = FilterUtil.getCropFilterForHeatDeath(StateManager.Recorder.getInstance().aspectRatio)
        // Throws if FilterUtil returns no crop filter for the current aspect ratio.
        filterChooser.replaceCropFilter(cFilter!!)
        // A plain NormalFilter takes the watermark stage for these captures.
        val waterFilter = NormalFilter()
        filterChooser.replaceWaterMarkFilter(waterFilter)

        val variantsLists = ArrayList<Bitmap>()
        for (i in 0..2) {
            var current: Bitmap? = null

            // The filter state is changed before the callback is set and the wait begins, so each
            // capture reflects its own state.
            when (i) {
                0 -> filterChooser.processFilter?.heatDeathFilter?.changeHeatDeathState()
                1 -> filterChooser.processFilter?.heatDeathFilter?.changeHeatState()
                2 -> filterChooser.processFilter?.heatDeathFilter?.changeNormalState()
            }
            render.setMmcvInfo(mmcvInfo)
            bitmapOutput.setCallback { data ->
                current = data
                lock!!.lock()
                try {
                    waiter!!.signal()
                } finally {
                    lock!!.unlock()
                }
            }
            lock!!.lock()
            try {
                waiter!!.awaitNanos(TimeUnit.SECONDS.toNanos(3))
            } finally {
                lock!!.unlock()
            }
            // Falls back to the input bitmap on timeout, so the list always holds three entries.
            if (current == null) {
                current = bitmap
            }
            variantsLists.add(current!!)
        }
        releasePipeline()
        return variantsLists
    }

    /**
     * Renders one thumbnail per preset filter from a scaled-down copy of the bitmap, reporting
     * partial lists to processListener while it works.
     */
    fun renderPreviewBitmaps(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: ImageFilter,
                             extraFilter: ImageFilter?,
                             filterChooser: FilterChooser): ArrayList<Bitmap> {
        //以preview长宽比为标准，先对原始图片进行预处理
        val matrix = Matrix()
        val previewWidth = AppContextHolder.dpToPx(60F)
        val previewHeight = AppContextHolder.dpToPx(75F)
        val xRatio = previewWidth / bitmap.width.toFloat()
        val yRatio = previewHeight / bitmap.height.toFloat()
        // max picks the larger scale so the image covers the whole 60x75 dp box. For example, a
        // 1000x2000 bitmap with a 180x225 px box gives xRatio 0.18 and yRatio 0.1125, so the ratio
        // is 0.18 and the image is 180x360.
        val ratio = max(xRatio, yRatio)
        matrix.postScale(ratio, ratio)

        val image = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, true)
        // Detection runs on the full-size bitmap, then connectTargets loads the scaled image with
        // that MMCVInfo, so thumbnails are rendered from the smaller image.
        prepareProcessing(bitmap, mmcvInfo, filter, extraFilter)
        connectTargets(filter, image, mmcvInfo)
        var computeSize = MediaConstants.computeSize(image.width, image.height,
                StateManager.Recorder.getInstance().aspectRatio)
        // Render sizes come from the scaled image and are swapped for a quarter-turn
        // restoreDegree.
        var renderWidth = computeSize.width
        var renderHeight = computeSize.height
        //旋转之后重置宽高值
        when (mmcvInfo.restoreDegree / 90) {
            1, 3 -> {
                renderWidth = computeSize.height
                renderHeight = computeSize.width
            }
        }
        extraFilter?.setRenderSize(renderWidth, renderHeight)
        bitmapOutput.setRenderSize(renderWidth, renderHeight)

        // A null preset list counts as 0, giving an empty result with no listener calls.
        val filterCount = PresetFilterManager.getInstance()
                .getPresetFilters(AppContextHolder.getAppContext())?.size ?: 0
        var pos = 0
        val variantsLists = ArrayList<Bitmap>()
        while (pos < filterCount) {
            val current: Bitmap =
                    captureFilterBitmap(mmcvInfo, filterChooser, pos) ?: bitmap
            variantsLists.add(current)
            // The listener gets the list after the first thumbnail and at the halfway count. With
            // 10 filters that is after the 1st and 5th; with 1 filter only after the 1st. It
            // receives the same list that keeps growing.
            if (variantsLists.size == 1 || variantsLists.size == filterCount / 2) {
                processListener?.updateIcon(variantsLists)
            }
            pos++
        }
        releasePipeline()
        return variantsLists
    }

    /**
     * Prepares, captures one frame, falls back to the input bitmap on timeout, and releases the
     * pipeline.
     */
    fun renderBitmap(bitmap: Bitmap, mmcvInfo: MMCVInfo, filter: ImageFilter,
                     extraFilter: ImageFilter?): Bitmap {
        prepareProcessing(bitmap, mmcvInfo, filter, extraFilter)
        PhotoDetectHelper.instance.reset()
        val result = captureBitmap(mmcvInfo) ?: bitmap
        releasePipeline()
        return result
    }


    fun updateFaceDetectModelPath(modelPathList: List<String>?) {
        // A null list is ignored, so the previous model paths stay in use.
        if (modelPathList == null) {
            return
        }
        faceDetectModelPath = modelPathList
    }

    fun setDetectInterface(detectInterface: FaceDetectInterface) {
        momoProcessingPipeline?.setFaceDetectInterface(detectInterface)
    }

    //将坐标归一化到[0,1]，y轴翻转
    fun convertLandmarks104(landmarks104: FloatArray, width: Int, height: Int): FloatArray {
        // The input holds all x values in its first half and all y values in its second half; the
        // output interleaves x,y pairs. With 104 points on a 100x100 image, x=50 at index 0 and
        // y=25 at index 104 become 0.5 and 0.75 at indices 0 and 1. An odd-length input leaves the
        // last output slot at 0.
        val convertedLandmarks104 = FloatArray(landmarks104.size)
        val pointLength = landmarks104.size / 2

        for (i in 0 until pointLength) {
            convertedLandmarks104[2 * i] = landmarks104[i] / width
            convertedLandmarks104[2 * i + 1] = 1f - landmarks104[i + pointLength] / height
        }
        return convertedLandmarks104
    }

    /**
     * 显示单张图片
     * @param bitmap
     * @param mmcvInfo
     */
    fun renderSurface(surfaceTexture: SurfaceTexture, bitmap: Bitmap, mmcvInfo: MMCVInfo,
                      filter: ImageFilter,
                      extraFilter: ImageFilter?) {
        // Wires input -> filter -> screen endpoint for display; the filter's existing targets are
        // not cleared here.
        imageResourceInput.clearTarget()
        imageResourceInput.addTarget(filter)
        filter.addTarget(surfaceOutput)
        momoProcessingPipeline?.setFrameConsumer(NoopCallback)

        // The frame is described to detection as unrotated and from the back camera.
        mmcvInfo.frameData = BitmapUtils.toByteArray(bitmap)
        mmcvInfo.width = bitmap.width
        mmcvInfo.height = bitmap.height
        mmcvInfo.restoreDegree = 0
        mmcvInfo.cameraDegree = 0
        mmcvInfo.isFrontCamera = false


        //需要给ImageFilter设置RenderSize
        val computeSize = MediaConstants.computeSize(bitmap.width, bitmap.height,
                StateManager.Recorder.getInstance().aspectRatio)
        when (mmcvInfo.restoreDegree / 90) {
            1, 3 -> {
                extraFilter?.setRenderSize(computeSize.height, computeSize.width)
                surfaceTexture.setDefaultBufferSize(computeSize.height, computeSize.width)
            }

            0, 2 -> {
                extraFilter?.setRenderSize(computeSize.width, computeSize.height)
                surfaceTexture.setDefaultBufferSize(computeSize.width, computeSize.height)
            }
        }

        imageResourceInput.faceDetectModelPath = faceDetectModelPath
        imageResourceInput.mmcvInfo = mmcvInfo
        imageResourceInput.setImage(bitmap)

        PhotoDetectHelper.instance.reset()
        // The input is started before the surface is attached to the pipeline.
        imageResourceInput.start(true)
        momoProcessingPipeline?.setSurface(Surface(surfaceTexture))
    }

    /**
     * 显示单张图片
     * @param bitmap
     * @param mmcvInfo
     */
    fun renderSurfaceWithMetadata(surfaceTexture: SurfaceTexture, bitmap: Bitmap, mmcvInfo: MMCVInfo,
                                  filter: ImageFilter, extraFilter: ImageFilter?, imageMetaDataBean: ImageMetaDataBean) {
        // Gathers raw face data from the maker-note faces in order; with no maker note or no
        // faces, an empty array goes to FaceDataCallback.
        val rawFaceDataList = arrayListOf<ByteArray>()
        imageMetaDataBean.imageMakerNoteBean?.faces?.forEach {
            rawFaceDataList.add(it.rawFaceData)
        }
        val rawFaceDatas = rawFaceDataList.toTypedArray()

        imageResourceInput.clearTarget()
        imageResourceInput.addTarget(filter)
        filter.addTarget(surfaceOutput)
        // Unlike renderSurface, sizes here are the bitmap's own dimensions, not an aspect-fitted
        // size.
        val textureSize = Size2(bitmap.width, bitmap.height)
        extraFilter?.setRenderSize(textureSize.width, textureSize.height)
        surfaceTexture.setDefaultBufferSize(textureSize.width, textureSize.height)
        //这个很关键直接决定滤镜最终输出的尺寸
        bitmapOutput.setRenderSize(textureSize.width, textureSize.height)

        momoProcessingPipeline?.setFrameConsumer(FaceDataCallback(rawFaceDatas))

        mmcvInfo.frameData = BitmapUtils.toByteArray(bitmap)
        mmcvInfo.width = bitmap.width
        mmcvInfo.height = bitmap.height
        // cameraDegree and isFrontCamera keep whatever the caller set.
        mmcvInfo.restoreDegree = 0

        imageResourceInput.faceDetectModelPath = faceDetectModelPath
        imageResourceInput.mmcvInfo = mmcvInfo
        imageResourceInput.setImage(bitmap)

        PhotoDetectHelper.instance.reset()
        imageResourceInput.start(true)
        momoProcessingPipeline?.setSurface(Surface(surfaceTexture))
    }

    /**
     * Pause, resume and stop act only on the image input.
     */
    fun pauseRender() {
        imageResourceInput.pause()
    }


    fun resumeRender() {
        imageResourceInput.resume()
    }

    fun stopRender() {
        imageResourceInput.stop()
    }

    /**
     * Captures the filter's next output using a local lock and condition, so it does not depend on
     * prepareProcessing. bitmapOutput is detached from the filter afterwards, and release also
     * releases the pipeline; it returns null if nothing arrives within 3 seconds.
     */
    fun processFilterBitmap(filter: ImageFilter, release: Boolean): Bitmap? {
        val ref = Ref.ObjectRef<Bitmap?>()

        val lock = ReentrantLock()
        val waiter: Condition = lock.newCondition()

        filter.addTarget(bitmapOutput)
        imageResourceInput.targets[0]
        bitmapOutput.setCallback { data ->
            ref.element = data
            lock.lock()
            try {
                waiter.signal()
            } finally {
                lock.unlock()
            }
        }
        lock.lock()
        try {
            waiter.awaitNanos(TimeUnit.SECONDS.toNanos(3))
        } finally {
            lock.unlock()
        }

        filter.removeTarget(bitmapOutput)
        if (release) {
            releasePipeline()
        }
        return ref.element
    }
}
