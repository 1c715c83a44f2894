/*
 * Records a camera result on the fragment and closes the dialog once the location flag is also
 * set.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentCameraGrantListener(val outer: PermissionFragmentCameraClickListener): PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        outer.fragment.mIsHaveCamera = true
        // `mIsHaveLocation` throws on cast if it is still null. Example: camera tapped first gives
        // camera true and location false, so the dialog stays open.
        if (outer.fragment.mIsHaveLocation as Boolean && outer.fragment.mIsHaveCamera!!){
            outer.fragment.closeDialog()
        }
    }

}
