package com.talvetra.camerax.gui.fragment

import android.graphics.SurfaceTexture
import com.talvetra.foundation.permission.PermissionType

/**
 * Attaches the preview surface once the camera permission is granted.
 */
class CameraPermissionCallback(
    private val owner: RecordSurfaceListener,
    private val surfaceTexture: SurfaceTexture
) : PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        // Opens the preview on the surface captured when it became available, then shows the current
        // selection.
        owner.fragment.presenter.openPreview(surfaceTexture)
        owner.fragment.mIsShowCurrentSelect = true
    }
}
