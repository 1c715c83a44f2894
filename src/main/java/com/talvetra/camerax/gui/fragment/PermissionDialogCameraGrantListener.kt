/*
 * Second link of the camera-then-location permission chain. When the camera request returns, it
 * marks the camera icon selected and immediately requests location. It hands itself to the
 * location callback so the final step can reach the fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

class PermissionDialogCameraGrantListener(val outer: PermissionDialogCameraClickListener): PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        // The safe call skips the icon update if the root view or icon is missing, but `context!!`
        // still throws once the fragment is detached.
        outer.fragment.mRootView?.findViewById<ImageView>(R.id.iv_camera_permission)?.apply{
            setImageDrawable(outer.fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))
        }

        // The cast fails unless the host activity is a BasePermissionActivity.
        PermissionType.LOCATION.setCallback(PermissionDialogLocationGrantListener(this)).request(outer.fragment.activity as BasePermissionActivity)
    }
}
