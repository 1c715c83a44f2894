/*
 * Lists the calls a recorder makes on a Camera1 input: lifecycle (start, pause, resume, release),
 * capture, focus, zoom and exposure, picture and preview sizes, and the render, camera-set and
 * picture listeners. CameraPreviewInput implements it. The four read-only properties report facing
 * and the exposure range.
 */
package com.talvetra.camerax.media.input

import android.app.Activity
import android.hardware.Camera
import android.view.MotionEvent
import com.core.glcore.camera.ICamera
import com.core.glcore.config.MRConfig
import com.dorviria.pipline.MomoSurfaceRender
import com.talvetra.camerax.media.utils.AspectRatio

/**
 * What the recorder drives on a Camera1 preview input.
 */
interface ICamera1InputExt {
    val isFrontCamera: Boolean
    val isExposureCompensationSupported: Boolean
    val maxExposureCompensation: Int
    val minExposureCompensation: Int

    /**
     * CameraPreviewInput returns false when no camera opens or its preview fails to start.
     */
    fun startPreview(activity: Activity?, config: MRConfig?): Boolean
    fun pausePreview()
    fun resumePreview()
    fun pause()
    fun release()
    fun capture(): Boolean
    fun autoFocus()
    fun focusOnTouch(event: MotionEvent, width: Int, height: Int, callback: Camera.AutoFocusCallback)
    fun setZoom(level: Int)
    fun setExposureCompensation(value: Int)
    fun setFrontCamera(front: Boolean)
    fun setFaceLightingEnabled(enabled: Boolean)
    fun setPictureSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setPreviewSize(aspectRatio: AspectRatio, width: Int, height: Int): Boolean
    fun setCameraDelegate(delegate: MomoSurfaceRender?)
    fun setCameraSetListener(listener: ICamera.onCameraSetListener?)
    fun setPictureListener(listener: PictureListener?)
}
