/*
 * Runs after the camera permission request of a touch shot and dispatches on the selected mode.
 * Photo mode takes a picture, and video mode toggles recording, starting it only after a further
 * microphone permission request.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.view.adapter.SelectModeAdapter
import com.talvetra.foundation.gui.fragment.BasePermissionFragment
import com.talvetra.foundation.permission.PermissionType

/**
 * Starts a capture or a recording after a click on the filter view, depending on the camera mode.
 */
class MicrophonePermissionCallback(
    internal val owner: FilterSelectListener
) : PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        if (owner.fragment.getPresenter() != null && !owner.fragment.getPresenter()!!.isActive()) return
        if (owner.fragment.getSelectAdapter()!!.getSelectMode() == SelectModeAdapter.Modes.photo()) {
            owner.fragment.takePhoto()
        } else if (owner.fragment.getSelectAdapter()!!.getSelectMode() == SelectModeAdapter.Modes.video()) {
            // A tap during recording stops it, so the same gesture both starts and stops video.
            if (owner.fragment.getRecorderPresenter().isRecording()) {
                owner.fragment.getRecorderPresenter().stopRecord()
            } else {
                PermissionType.MICROPHONE.request(CameraPermissionGrantListener(this))
                    .addFragment(owner.fragment as BasePermissionFragment)
            }
        }
    }
}
