package com.talvetra.camerax.presenter

import android.hardware.Camera
import com.talvetra.camerax.LogTags
import com.talvetra.mdlog.MDLog

/**
 * Logs whether a tap-to-focus found focus; the camera keeps its focus either way.
 */
internal object FocusCallbackImpl : Camera.AutoFocusCallback {
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        MDLog.d(LogTags.tag, "focus on touch: $success")
    }
}
