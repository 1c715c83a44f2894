package com.talvetra.camerax.gui.fragment

import android.view.View
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

class PermissionDialogCameraClickListener(val fragment: PermissionDialogFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Starts the chain: camera first, then location once camera is granted. The host must be a
        // permission activity (the home screen).
        PermissionType.CAMERA.setCallback(PermissionDialogCameraGrantListener(this)).request(fragment.activity as BasePermissionActivity)
    }
}
