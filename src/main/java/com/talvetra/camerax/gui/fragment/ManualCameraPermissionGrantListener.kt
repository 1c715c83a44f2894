package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

internal class ManualCameraPermissionGrantListener(internal val recordListener: RecordControlListener) : PermissionType.PermissionCallback {
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        recordListener.fragment.openCameraSettings()
    }
}
