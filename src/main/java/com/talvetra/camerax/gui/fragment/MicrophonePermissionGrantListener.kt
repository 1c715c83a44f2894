package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

internal class MicrophonePermissionGrantListener(internal val recordListener: RecordControlListener) : PermissionType.PermissionCallback {
    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        // The fragment's activity must be a BasePermissionActivity, or the cast throws.
        PermissionType.MICROPHONE.withCallback(ManualMicrophonePermissionGrantListener(this))
            .request(recordListener.fragment.activity as BasePermissionActivity)
    }
}
