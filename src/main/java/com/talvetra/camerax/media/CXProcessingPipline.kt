/*
 * Connects a camera texture source to one CXSurfaceRender, whose per-frame callback is the private
 * consumer. On each frame the consumer marks drawing as started and drains the queued draw tasks.
 * It then hands the face data to the face detect interface, the face change listener and each
 * added consumer, and counts the frame for the fps listener. Tasks given to runOnDraw are queued,
 * and until the first frame arrives they are also drained at once on the caller's thread.
 * Recording needs a recorder target set beforehand.
 */
package com.talvetra.camerax.media

import android.view.Surface
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.dorviria.pipline.MomoProcessingPipeline
import com.dorviria.pipline.codec.MediaCodecFilter
import com.dorviria.pipline.config.RecordParameters
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.input.GLTextureOutputRenderer
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Camera processing pipeline: one render (CXSurfaceRender) draws the preview input. Each frame's
 * face data goes to the face filter and the face listener; draw tasks run on the render thread
 * before the next frame, and right away while no frame has been drawn yet.
 */
class CXProcessingPipline {

    val rootRender = CXSurfaceRender()
    private var previewInput: GLTextureOutputRenderer? = null
    private var faceDetectInterface: FaceDetectInterface? = null
    private var faceChangeListener: FrameDispatcher.FrameConsumer? = null
    private val frameConsumers = CopyOnWriteArrayList<FrameDispatcher.FrameConsumer>()
    private var renderListener: MomoProcessingPipeline.RenderListener? = null
    private var fpsListener: MomoProcessingPipeline.OnFPSRateListener? = null
    private var recorderTarget: MediaCodecFilter? = null
    private var surface: Surface? = null
    private val drawTasks = ConcurrentLinkedQueue<Runnable>()
    @Volatile
    private var drawing = false
    private var frames = 0
    private var fpsStart = 0L

    private val consumer = object : FrameDispatcher.FrameConsumer {
        override fun onFaceDataChanged(frame: MMCVInfo) {
            drawing = true
            // Tasks run before this frame's face data is handed on, so work queued since the last
            // frame is done first.
            runDrawTasks()
            faceDetectInterface?.setMMCVInfo(frame)
            faceChangeListener?.onFaceDataChanged(frame)
            // The copy-on-write list lets consumers be added from another thread while a frame
            // iterates it.
            frameConsumers.forEach { it.onFaceDataChanged(frame) }
            countFrame()
        }
    }

    init {
        rootRender.setTarget(consumer)
    }

    fun createRender(input: GLTextureOutputRenderer?): CXSurfaceRender {
        rootRender.setSource(input)
        return rootRender
    }

    fun createCameraDelegate(input: GLTextureOutputRenderer?) = createRender(input)

    fun setPreviewInput(input: GLTextureOutputRenderer?) {
        previewInput = input
        rootRender.setSource(input)
    }

    fun setInput(input: GLTextureOutputRenderer?) = setPreviewInput(input)

    fun setFaceDetectInterface(detectInterface: Any?) {
        // Anything that is not a FaceDetectInterface, null included, clears the current one.
        faceDetectInterface = detectInterface as? FaceDetectInterface
    }

    fun initFaceDetectInterface(filter: Any?) = setFaceDetectInterface(filter)

    fun setFaceDetector(detector: FaceDetectInterface?) = setFaceDetectInterface(detector)

    fun setFaceChangeListener(listener: FrameDispatcher.FrameConsumer?) {
        faceChangeListener = listener
    }

    /** Adds a consumer of every frame's face data, beside the face change listener. */
    fun addFrameConsumer(consumer: FrameDispatcher.FrameConsumer) {
        // A consumer already present is not added twice, so it never gets a frame twice.
        frameConsumers.addIfAbsent(consumer)
    }

    fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?) {
        renderListener = listener
    }

    fun setOnFpsRate(listener: MomoProcessingPipeline.OnFPSRateListener?) {
        fpsListener = listener
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun runOnDraw(runnable: Runnable, key: String) {
        drawTasks.add(runnable)
        if (!drawing) runDrawTasks()
    }

    /** Drops the draw tasks not yet run. */
    fun clearRender(key: String) {
        // Clears every pending task, whatever key it was queued with.
        drawTasks.clear()
    }

    fun addDestoryFilter(filter: GLRenderer?, key: String) {
        if (filter != null) runOnDraw(Runnable { filter.destroy() }, key)
    }

    fun setRecorderTarget(target: MediaCodecFilter?) {
        recorderTarget = target
    }

    fun startRecord(parameters: RecordParameters?) {
        // Throws when setRecorderTarget was not called first. The render listener hears of the
        // start before recording begins.
        val target = recorderTarget ?: throw IllegalStateException("no recorder target")
        renderListener?.onRecordStart()
        target.startRecording()
    }

    fun stopRecord() {
        recorderTarget?.stopRecording()
    }

    fun release() {
        rootRender.stop()
        // Runs what is still queued, such as filter destroys, on the calling thread after the
        // render has stopped.
        runDrawTasks()
        recorderTarget = null
        surface = null
    }

    @Synchronized
    private fun runDrawTasks() {
        while (true) {
            val task = drawTasks.poll() ?: return
            task.run()
        }
    }

    private fun countFrame() {
        val now = System.currentTimeMillis()
        if (fpsStart == 0L) fpsStart = now
        frames++
        if (now - fpsStart >= 1000) {
            fpsListener?.onRate(frames * 1000f / (now - fpsStart))
            frames = 0
            fpsStart = now
        }
    }
}
