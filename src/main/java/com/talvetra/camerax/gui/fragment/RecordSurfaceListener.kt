package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.RecordManager
import com.talvetra.foundation.gui.fragment.BasePermissionFragment
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType
import com.talvetra.foundation.preference.UserPreference

/**
 * SurfaceTextureListener of the record preview in RecordFragment.initEvents.
 */
class RecordSurfaceListener(
    val fragment: RecordFragment
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        if (surface == null) return
        // Picture height is passed first and width second, the reverse of their order in the size.
        val size = MediaConstants.computeSize(
            RecordManager.instance.pictureSize.height,
            RecordManager.instance.pictureSize.width,
            StateManager.Recorder.instance.aspectRatio
        )
        // The buffer takes the computed preview size, not the view's width and height.
        surface!!.setDefaultBufferSize(size.width, size.height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        surface?.release()
        val texture = fragment.mSurfaceTexture
        texture?.release()
        fragment.mSurfaceTexture = null
        fragment.presenter.releaseRecord()
        fragment.presenter.isDestoryed = true
        fragment.mIsShowCurrentSelect = false
        // Returning false leaves releasing to this listener, which has already released both
        // textures above.
        return false
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        // A presenter is required here; nothing happens once it reports being created.
        if (fragment.getPresenter()!!.isCreated) return
        if (surface == null) return
        try {
            // The texture is kept on the fragment even when camera start is skipped below.
            fragment.mSurfaceTexture = surface!!
            // When the skip-camera preference is true the camera is not started.
            if (UserPreference.getBoolean(AppConfig.getSkipCameraKey(), false)) return
            fragment.presenter.setResumed(true)
            fragment.presenter.isDestoryed = false
            // The preview is attached only after camera permission is granted.
            PermissionType.CAMERA.setCallback(CameraPermissionCallback(this, surface!!))
                .request(fragment.activity as BasePermissionActivity)
            fragment.mIsFirstFrame = true
            fragment.getFirstFrameFlag().set(false)
        } catch (e: Exception) {
            // Any failure while starting is reported as a denied camera permission.
            fragment.onPermissionDenied(PermissionType.CAMERA.getDeniedMessageRes())
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {}
}
