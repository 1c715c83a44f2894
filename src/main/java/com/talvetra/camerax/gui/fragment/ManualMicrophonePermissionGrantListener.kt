package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

internal class ManualMicrophonePermissionGrantListener(internal val parent: MicrophonePermissionGrantListener) : PermissionType.PermissionCallback {
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        parent.recordListener.fragment.openMicrophoneSettings()
    }
}
