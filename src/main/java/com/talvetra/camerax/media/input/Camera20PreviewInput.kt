/*
 * Drives a Camera2 device on its own handler thread. open takes the lock and opens the device.
 * createCaptureSession then builds a YUV ImageReader at the configured preview size and a preview
 * request aimed at its surface, and startRepeatingRequest runs that request. The state and capture
 * callbacks are each given this instance, so camera, captureSession and previewRequestBuilder must
 * be set before the later steps can act; each step returns quietly when what it needs is null.
 * close tears the chain down and ends the thread.
 */
package com.talvetra.camerax.media.input

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import android.view.WindowManager
import com.dorviria.pipline.config.RecordParameters
import project.android.imageprocessing.ext.MMTextureResourceInput
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * Camera2 preview input: opens the camera, runs a repeating preview request into an ImageReader and
 * hands each image to the capture listener.
 */
class Camera20PreviewInput(private val context: Context, val config: RecordParameters) : MMTextureResourceInput() {

    /**
     * One permit guards opening; a second open waits up to 2500 ms for it and then gives up with
     * false.
     */
    val cameraLock = Semaphore(1)
    @Volatile
    var cameraOpened = false
    var camera: CameraDevice? = null
    var captureSession: CameraCaptureSession? = null
    var previewRequestBuilder: CaptureRequest.Builder? = null
    var imageReader: ImageReader? = null
    var currentImage: RefCountedAutoCloseable<ImageReader>? = null
    var listener: OnImageCaptureListener? = null
    var autoFocusCallback: Camera.AutoFocusCallback? = null
    var sensorOrientation = 0
    var cameraOrientation = 0
        private set
    var orientationMode = 0
        private set

    private var thread: HandlerThread? = null
    private var handler: Handler? = null

    /** Opens the camera with this id; false when it is missing or was not opened in time. */
    @SuppressLint("MissingPermission")
    fun open(cameraId: String): Boolean {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The handler thread is made once and used by every camera callback; close drops it, so
        // the next open makes a new one.
        if (thread == null) {
            thread = HandlerThread("camera2").apply { start() }
            handler = Handler(thread!!.looper)
        }
        return try {
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) return false
            // A camera that reports no sensor orientation is treated as 0 degrees.
            sensorOrientation = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            manager.openCamera(cameraId, DeviceStateCallback(this, cameraId), handler)
            true
        } catch (e: Exception) {
            // The characteristics lookup or openCamera threw, so the permit taken above is given
            // back; otherwise a later open would wait out its whole timeout.
            cameraLock.release()
            false
        }
    }

    fun createCaptureSession() {
        val device = camera ?: return
        // With no positive preview size no reader can be made, so no session is started.
        if (config.previewVideoWidth <= 0 || config.previewVideoHeight <= 0) return
        // At most two images can be held from the reader at once.
        val reader = ImageReader.newInstance(config.previewVideoWidth, config.previewVideoHeight, ImageFormat.YUV_420_888, 2)
        reader.setOnImageAvailableListener(ImageReaderListener(this), handler)
        imageReader = reader
        currentImage = RefCountedAutoCloseable(reader)
        val builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        builder.addTarget(reader.surface)
        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
        previewRequestBuilder = builder
        device.createCaptureSession(listOf(reader.surface), SessionStateCallback(this), handler)
    }

    fun startRepeatingRequest() {
        updatePreviewRequest()
    }

    fun updatePreviewRequest() {
        // Null until createCaptureSession has run, so calling this earlier does nothing.
        val builder = previewRequestBuilder ?: return
        try {
            captureSession?.setRepeatingRequest(builder.build(), AfCaptureCallback(this), handler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Starts an auto-focus run; the result goes to autoFocusCallback. */
    fun autoFocus(callback: Camera.AutoFocusCallback?) {
        // The callback is kept even when no request exists yet and nothing is sent.
        autoFocusCallback = callback
        val builder = previewRequestBuilder ?: return
        builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START)
        try {
            // The trigger goes out as a single capture on the current session; with no session
            // nothing is sent.
            captureSession?.capture(builder.build(), AfCaptureCallback(this), handler)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The display rotation in degrees (0, 90, 180 or 270). */
    fun computeDisplayRotation(): Int {
        val window = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return when (window.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }

    fun setCameraOrientation(degree: Int) {
        cameraOrientation = degree
    }

    fun setOrientationMode(mode: Int) {
        orientationMode = mode
    }

    fun close() {
        // The session is closed before the device, and the reader is let go through its
        // ref-counted holder rather than closed directly.
        captureSession?.close()
        captureSession = null
        camera?.close()
        camera = null
        currentImage?.close()
        currentImage = null
        imageReader = null
        cameraOpened = false
        // quitSafely lets messages already queued on the thread run before it ends.
        thread?.quitSafely()
        thread = null
        handler = null
    }

    companion object {
        const val tag = "Camera20PreviewInput"
    }
}
