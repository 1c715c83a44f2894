/*
 * startPreview opens a Camera1 device, or switches a running one to the other facing, sizes it
 * from coreParameters and posts every preview buffer as a FrameTask to the camera-frame thread.
 * The same thread backs focusProcessHandler. The flags, buffers and info fields are public, and
 * the task and callback classes are each given this instance. cameraLock is held while the device
 * is released. capture claims the in-progress flag and runs ResetTask. takePicture hands
 * TakePictureCallback either a JPEG of the last loaded bitmap or a real Camera1 picture.
 */
package com.talvetra.camerax.media.input

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.view.MotionEvent
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.core.glcore.config.MRCoreParameters
import com.core.glcore.cv.MMCVInfo
import com.dorviria.pipline.MomoSurfaceRender
import com.dorviria.pipline.config.RecordParameters
import com.momocv.MMFrame
import com.momocv.beauty.XCameraWarpLevelParams
import com.momocv.videoprocessor.VideoInfo
import com.momocv.videoprocessor.VideoParams
import com.talvetra.camerax.media.utils.AspectRatio
import project.android.imageprocessing.ext.MMTextureResourceInput
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Camera1 preview input: opens the camera, runs each NV21 preview frame through detection and
 * beauty (FrameTask) and hands the frame to the render set as camera delegate. The texture it hands
 * on is the last frame it was given (loadTexture); a capture takes that frame as the picture.
 */
class CameraPreviewInput(val coreParameters: RecordParameters?) : MMTextureResourceInput(), ICamera1InputExt {

    /** Sends a camera event (what, arg1, arg2, source) to whoever watches the input. */
    interface PostEvent {
        fun send(what: Int, arg1: Int, arg2: Int, source: Any?)
    }

    var config: MRConfig? = null
    var camera: ICamera? = null
    var device: Camera? = null
    var detectModelPath: List<String>? = null
    var aspectRatio: AspectRatio? = null
        private set
    var postEvent: PostEvent? = null
    var pictureListener: PictureListener? = null
        private set
    /** Info of the next picture; the preview frames keep its sizes, degrees and face data current. */
    var pictureMMCVInfo: MMCVInfo? = MMCVInfo()
    var momoSurfaceRender: MomoSurfaceRender? = null
    var cameraSetListener: ICamera.onCameraSetListener? = null
        private set
    var focusProcessHandler: Handler? = null

    val frameGet = AtomicBoolean(false)
    val sizeChange = AtomicBoolean(false)
    val isPictureCaptureInProgress = AtomicBoolean(false)
    /**
     * Lock object held while the device is stopped and released.
     */
    val cameraLock = Any()
    val beautyFrame = MMFrame()
    val videoParams = VideoParams()
    /**
     * Starts with one default warp-level entry.
     */
    val xCamList: MutableList<XCameraWarpLevelParams> = mutableListOf(XCameraWarpLevelParams())
    var yBuffer: ByteBuffer? = null
    var uvBuffer: ByteBuffer? = null

    var switchCameraTime = 0L
    var loopBeginTime = 0L
    var detectUse = 0L
    var isSwitching = false
    var isSwitched = false
    var focusOnCenter = false
    var doPeopleSegment = false
    var faceLightingEnabled = false
        private set
    var currentDegree = 0
    var cameraDegreeOf = 0
    var pictureWidth = 0
    var pictureHeight = 0

    private var frontCamera = false
    private var lastFrame: Bitmap? = null
    private var frameThread: HandlerThread? = null

    override val isFrontCamera: Boolean
        get() = frontCamera

    override val isExposureCompensationSupported: Boolean
        get() = device?.parameters?.let { it.maxExposureCompensation != 0 || it.minExposureCompensation != 0 } ?: false

    override val maxExposureCompensation: Int
        get() = device?.parameters?.maxExposureCompensation ?: 0

    override val minExposureCompensation: Int
        get() = device?.parameters?.minExposureCompensation ?: 0

    override fun startPreview(activity: Activity?, config: MRConfig?): Boolean {
        // Fallback order: the argument, then the config from an earlier call, then a new
        // MRConfig.obtain().
        this.config = config ?: this.config ?: MRConfig.obtain()
        // The frame thread outlives camera switches; only release ends it.
        if (frameThread == null) {
            frameThread = HandlerThread("camera-frame").apply { start() }
            focusProcessHandler = Handler(frameThread!!.looper)
        }
        // A running camera is switched to the other facing; the first open takes the config's default.
        if (device == null) {
            // defaultCamera 1 picks the front camera; any other value picks the back.
            frontCamera = this.config!!.defaultCamera == 1
        } else {
            releaseDevice()
            frontCamera = !frontCamera
            isSwitching = true
            switchCameraTime = System.currentTimeMillis()
        }
        // With no camera at all this returns false; on a switch the old device is already released
        // and the facing flipped, so device stays null.
        val id = findCamera(frontCamera) ?: return false
        val opened = try {
            Camera.open(id)
        } catch (e: RuntimeException) {
            null
        } ?: return false
        device = opened
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(id, info)
        camera = CameraDevice(info)
        cameraDegreeOf = info.orientation
        opened.setErrorCallback(StartErrorCallback(this))
        // Core parameters are needed to size the preview; without them no preview is started.
        val params = coreParameters ?: return false
        if (params.previewVideoWidth > 0 && params.previewVideoHeight > 0) {
            setPreviewSize(aspectRatio ?: AspectRatio.of(params.previewVideoWidth, params.previewVideoHeight),
                params.previewVideoWidth, params.previewVideoHeight)
        }
        // Each buffer is posted to the frame thread rather than worked on inside the camera
        // callback; null buffers are dropped.
        opened.setPreviewCallback { data, _ ->
            if (data != null) focusProcessHandler?.post(FrameTask(this, data))
        }
        try {
            opened.startPreview()
        } catch (e: RuntimeException) {
            return false
        }
        // The listener hears only after startPreview succeeded; the wrapper gets the current
        // listener, which may be null.
        CameraSetListenerWrapper(this, cameraSetListener).onCameraSet(opened)
        return true
    }

    /**
     * Returns the first camera with the wanted facing; with none, camera 0 if any camera exists,
     * else null. For example, a device with only a back camera asked for front gets 0.
     */
    private fun findCamera(front: Boolean): Int? {
        val info = Camera.CameraInfo()
        val facing = if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == facing) return i
        }
        return if (Camera.getNumberOfCameras() > 0) 0 else null
    }

    override fun pausePreview() {
        device?.stopPreview()
    }

    override fun resumePreview() {
        // frameGet is cleared and a picture info is made again if it was dropped, before the
        // preview restarts.
        frameGet.set(false)
        if (pictureMMCVInfo == null) pictureMMCVInfo = MMCVInfo()
        device?.startPreview()
    }

    override fun pause() {
        pausePreview()
    }

    override fun release() {
        releaseDevice()
        frameThread?.quitSafely()
        frameThread = null
        focusProcessHandler = null
        // After release both lastFrame and device are null, so capture returns false until a
        // camera opens or a bitmap is loaded.
        lastFrame = null
    }

    private fun releaseDevice() {
        synchronized(cameraLock) {
            // The preview callback is removed first, so no more buffers are posted while the
            // device is stopped and released.
            device?.setPreviewCallback(null)
            device?.stopPreview()
            device?.release()
            device = null
            camera = null
        }
    }

    /** Takes a frame as the camera's current one and has the render draw it through the filters. */
    override fun loadTexture(bitmap: Bitmap?) {
        // The base class gets the bitmap even when it is null; only a non-null one becomes
        // lastFrame and is drawn.
        super.loadTexture(bitmap)
        if (bitmap == null) return
        lastFrame = bitmap
        momoSurfaceRender?.a(MMCVInfo().apply {
            width = bitmap.width
            height = bitmap.height
            isFrontCamera = frontCamera
            videoInfo = VideoInfo() // no detection on it, but the warp filters read it as on a camera frame
        })
    }

    /** Takes the current frame as the picture; false while another capture runs or with no frame. */
    override fun capture(): Boolean {
        // Either a loaded bitmap or an open device is enough to go on.
        if (lastFrame == null && device == null) return false
        // compareAndSet lets only one caller through until the flag is set back to false.
        if (!isPictureCaptureInProgress.compareAndSet(false, true)) return false
        pictureMMCVInfo = pictureMMCVInfo ?: MMCVInfo()
        ResetTask(this).run()
        return true
    }

    fun takePicture() {
        val frame = lastFrame
        if (frame != null) {
            // Drawn once more, so the capture's blur chain gets the frame too.
            loadTexture(frame)
            val out = ByteArrayOutputStream()
            // Full-quality JPEG of the bitmap; the picture info then describes this JPEG rather
            // than a camera frame.
            frame.compress(Bitmap.CompressFormat.JPEG, 100, out)
            pictureMMCVInfo?.apply {
                width = frame.width
                height = frame.height
                format = ImageFormat.JPEG
                isFrontCamera = frontCamera
            }
            TakePictureCallback(this).onPictureTaken(out.toByteArray(), device)
        } else {
            // With no bitmap the real Camera1 picture is taken with only the JPEG callback;
            // without a device nothing happens.
            device?.takePicture(null, null, TakePictureCallback(this))
        }
    }

    /** The preview stops once a picture is taken; resumePreview starts it again. */
    fun onPictureCaptured() {
        pausePreview()
    }

    /** Focuses on the centre when a face is seen and the view has not been focused by touch. */
    fun callFaceFocus(mmcvInfo: MMCVInfo) {
        // Fires once: focusOnCenter stays true after the first face or touch focus, so later faces
        // do not refocus.
        if (focusOnCenter || mmcvInfo.videoInfo == null) return
        focusOnCenter = true
        autoFocus()
    }

    override fun autoFocus() {
        try {
            // A device in a bad state throws here, and the request is simply dropped.
            device?.autoFocus(null)
        } catch (e: RuntimeException) {
        }
    }

    override fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback) {
        val cam = device
        if (cam == null) {
            callback.onAutoFocus(false, null)
            return
        }
        focusOnCenter = true
        try {
            // A running focus is cancelled first; if either call throws, the callback is told
            // focus failed.
            cam.cancelAutoFocus()
            cam.autoFocus(callback)
        } catch (e: RuntimeException) {
            callback.onAutoFocus(false, cam)
        }
    }

    override fun setZoom(level: Int) {
        val cam = device ?: return
        val params = cam.parameters
        if (!params.isZoomSupported) return
        // Clamped to 0..maxZoom. For example, level 150 with maxZoom 99 sets 99, and -5 sets 0.
        params.zoom = Math.max(0, Math.min(level, params.maxZoom))
        cam.parameters = params
    }

    override fun setExposureCompensation(value: Int) {
        val cam = device ?: return
        val params = cam.parameters
        params.exposureCompensation = value
        cam.parameters = params
    }

    /** Picks the facing of the next open; an open camera keeps its facing. */
    override fun setFrontCamera(front: Boolean) {
        if (device == null) frontCamera = front
    }

    override fun setFaceLightingEnabled(enabled: Boolean) {
        faceLightingEnabled = enabled
    }

    override fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        this.aspectRatio = aspectRatio
        // Only stored; the camera's own picture size is not changed here.
        pictureWidth = width
        pictureHeight = height
        return true
    }

    override fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean {
        this.aspectRatio = aspectRatio
        val params: MRCoreParameters = coreParameters ?: return false
        params.previewVideoWidth = width
        params.previewVideoHeight = height
        // NV21 holds 12 bits per pixel, so 1280x720 needs 1280*720*3/2 = 1382400 bytes.
        params.previewBufferSize = width * height * 3 / 2
        device?.let {
            // Camera1 lists its preview sizes long side first.
            val cameraParams = it.parameters
            // For example, 720x1280 asked is set on the camera as 1280x720.
            cameraParams.setPreviewSize(Math.max(width, height), Math.min(width, height))
            cameraParams.previewFormat = ImageFormat.NV21
            try {
                it.parameters = cameraParams
            } catch (e: RuntimeException) {
                // Rejected parameters return false before sizeChange is raised or the render size
                // changes.
                return false
            }
        }
        // Raised even with no device, so a size set before opening is flagged too.
        sizeChange.set(true)
        setRenderSize(width, height)
        return true
    }

    fun setAspectRatio(aspectRatio: AspectRatio) {
        this.aspectRatio = aspectRatio
    }

    override fun setCameraDelegate(delegate: MomoSurfaceRender?) {
        momoSurfaceRender = delegate
    }

    override fun setCameraSetListener(listener: ICamera.onCameraSetListener?) {
        cameraSetListener = listener
    }

    override fun setPictureListener(listener: PictureListener?) {
        pictureListener = listener
    }

    private class CameraDevice(private val info: Camera.CameraInfo) : ICamera {
        /**
         * Rotation and facing come from the CameraInfo read at open, and getDegree is fixed at 0.
         */
        override fun getCameraRotation() = info.orientation

        override fun isFront() = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT

        override fun getDegree() = 0
    }
}
