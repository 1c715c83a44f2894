/*
 * Connects image inputs to render pipelines and fans each frame's face data out to two listeners.
 * createRenderPipeline wraps an input in a FrameDispatcher whose target is the shared
 * dispatchConsumer, and that consumer gives each frame first to the face detect interface and then
 * to the frame consumer. addSource records inputs so stop and release can stop them. release stops
 * renders before sources, empties both lists and releases the held surface.
 */
package com.talvetra.camerax.media

import android.view.Surface
import com.core.glcore.cv.FaceDetectInterface
import com.core.glcore.cv.MMCVInfo
import com.dorviria.pipline.MomoInterface
import com.dorviria.pipline.Pipeline
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 图片处理管道：每个图片输入有一条渲染管线（FrameDispatcher）。每帧的人脸数据先交给人脸滤镜
 * （setFaceDetectInterface），再交给帧消费者（setFrameConsumer），然后输入把图像交给滤镜链。
 */
class ProcessingPipeline {

    private val sources = CopyOnWriteArrayList<MomoInterface.input.IImageInput>()
    private val renders = CopyOnWriteArrayList<FrameDispatcher>()
    private var faceDetectInterface: FaceDetectInterface? = null
    private var frameConsumer: FrameDispatcher.FrameConsumer? = null
    private var surface: Surface? = null

    /**
     * One consumer is shared by every render, so swapping the face detect interface or the frame
     * consumer applies to all renders on the next frame without relinking.
     */
    private val dispatchConsumer = object : FrameDispatcher.FrameConsumer {
        override fun onFaceDataChanged(frame: MMCVInfo) {
            faceDetectInterface?.setMMCVInfo(frame)
            frameConsumer?.onFaceDataChanged(frame)
        }
    }

    fun addSource(input: MomoInterface.input.IImageInput) {
        // addIfAbsent keeps an input from being listed, and so stopped, twice.
        sources.addIfAbsent(input)
    }

    fun createRenderPipeline(input: MomoInterface.input.IImageInput): Pipeline {
        val render = FrameDispatcher()
        render.setSource(input.input)
        render.setTarget(dispatchConsumer)
        // The input is not added to sources here. addSource is needed as well for stop and release
        // to reach it.
        renders.add(render)
        return render
    }

    fun setFrameConsumer(consumer: FrameDispatcher.FrameConsumer?) {
        frameConsumer = consumer
    }

    fun setFaceDetectInterface(detectInterface: FaceDetectInterface?) {
        faceDetectInterface = detectInterface
    }

    /**
     * Writes the same field as setFrameConsumer, so whichever of the two is called last wins.
     */
    fun setFaceDetectCallback(callback: FrameDispatcher.FrameConsumer?) {
        frameConsumer = callback
    }

    /** No surface callbacks are kept; a null clears nothing more. */
    fun setSurfaceListener(listener: Any?) {
    }

    fun setTrackerListener(listener: Any?) {
    }

    fun setSurface(surface: Surface?) {
        // The old surface is released only when a different one replaces it, so setting the same
        // surface again keeps it; passing null releases the current one.
        this.surface?.takeIf { it != surface }?.release()
        this.surface = surface
    }

    fun stop() {
        renders.forEach { it.stop() }
        sources.forEach { it.stop() }
    }

    fun release() {
        stop()
        renders.clear()
        sources.clear()
        setSurface(null)
    }
}
