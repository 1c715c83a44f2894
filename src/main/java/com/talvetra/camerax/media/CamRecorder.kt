/*
 * Declares the shooting interface a view drives: it sets outputs, filters and detection models,
 * then runs preview, recording, capture and blur-image builds, and ends with release. Listener
 * setters let callers get camera-set, orientation, FPS, face-data and blur results. The companion
 * object holds orientation values shared by every implementation.
 */
package com.talvetra.camerax.media

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.MotionEvent
import android.view.TextureView
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.talvetra.camerax.gui.view.adapter.EffectBean
import com.talvetra.camerax.media.input.PictureListener
import com.talvetra.camerax.media.utils.AspectRatio
import com.dorviria.pipline.MomoProcessingPipeline
import com.dorviria.pipline.config.RecordParameters
import project.android.imageprocessing.GLRenderer
import project.android.imageprocessing.filter.BasicFilter

/**
 * 拍摄view交互接口
 */
interface CamRecorder {
    fun setOriginEffect(isOrigin: Boolean)
    fun setRenderListener(listener: MomoProcessingPipeline.RenderListener?)
    //设置录像路径
    fun setPath(path: Any?, type: String)

    fun setRenderHolder(surfaceView: SurfaceTexture)

    fun setWaterMarkPath(paths: String?)
    fun setAspectRatio(aspectRatio: AspectRatio)

    /**
     * With only an index given, isLeft is true and positionReal is 0f.
     */
    fun setIndex(index: Int, isLeft: Boolean = true, positionReal: Float = 0f)

    //根据effectbean 选择滤镜
    fun changeEffect(bean: EffectBean)
    fun changeEffectDetail(bean: EffectBean?, position: Int)
    fun setLoopUpIndex(index: Int, save: Boolean)
    fun setSmoothingPath(path: String?)
    fun setFaceDetectModelPaths(paths: List<String>?)
    fun setFinderPath(paths: List<String>?)
    fun setFaceDetectPath(paths: String?)
    fun autoFocus()
    fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback)
    /**
     * CameraSetListener forwards camera-set events to the recorder's cameraSetListener before it
     * stores the camera.
     */
    fun setOnCameraSetListener(listener: ICamera.onCameraSetListener?)
    fun setOnOrientationChangedListener(listener: OnOrientationChangedListener?)
    /**
     * RenderFpsListener relays the pipeline's FPS reports to the recorder's render listener.
     */
    fun setOnFPSRateListener(listener: MomoProcessingPipeline.OnFPSRateListener?)
    /**
     * Both size setters take the ratio with width and height and report the outcome as a Boolean.
     */
    fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPictureListener(listener: PictureListener?)
    //开始录制传入预览textureview
    fun startRecord(listener: RecordCallback, textureView: TextureView)
    fun stopRecord()

    fun cancelRecord()
    /**
     * Takes an Activity rather than a plain Context and reports the outcome as a Boolean.
     */
    fun startPreview(context: Activity): Boolean

    /** Whether a camera can be opened: the device has one and the app holds the permission. */
    fun isCameraAvailable(context: Context): Boolean

    /**
     * 切换摄像头
     */
    fun switchCamera(context: Activity)
    fun setZoomLevel(level: Int)

    fun setExposureCompensationLevel(level: Float)
    fun isFrontCamera(): Boolean

    fun setSelectFilter(filter: BasicFilter)

    /**
     * 摄像头预处理
     * 设置预处理参数
     * @see MRConfig
     */
    fun prepare(mrConfig: MRConfig, parameter: RecordParameters)
    /**
     * A FrameConsumer of the kind PictureListenerImpl passes taken pictures to through
     * onPictureTaken.
     */
    fun setFaceDataListener(listener: FrameDispatcher.FrameConsumer?)
    /**
     * BlurBitmapListener calls onBuildBlurImageComplete with the bitmap and its isCapture flag.
     */
    fun setOnBlurImageListener(listener: IBlurImageListener?)
    //传递需要销毁的实例
    fun addFilterToDestory(render: GLRenderer)
    fun release()

    /**
     * 拍照
     */
    fun capture(): Boolean
    fun captureSuccess()
    fun captureResume()

    /**
     * 生成模糊图
     * @param isCapture 是否用于拍照
     */
    fun buildBlurImage(isCapture: Boolean)
    fun pause()
    fun resume()

    companion object {
        // These live in the companion, so all instances read and write the same orientation
        // values; mOrientation starts at -1 and the degree fields start at 0.
        internal var lastDegress = 0
        internal var lastSetDegress = 0
        internal var mOrientation = -1
    }
}
