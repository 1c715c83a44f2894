/*
 * Handles a camera permission result by opening the camera settings screen through the host's
 * owning fragment.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

internal class CameraPermissionGrantListener(private val host: MicrophonePermissionCallback) : PermissionType.PermissionCallback {
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        host.owner.fragment.openCameraSettings()
    }
}
