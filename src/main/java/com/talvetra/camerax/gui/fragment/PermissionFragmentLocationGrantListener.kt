/*
 * Records a location result on the fragment and closes the dialog only when the camera flag is
 * already true.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentLocationGrantListener(val outer: PermissionFragmentLocationClickListener): PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        outer.fragment.mIsHaveLocation = true
        // `mIsHaveCamera!!` throws while the camera flag is null, for example when location is
        // answered before camera was ever requested.
        if (outer.fragment.mIsHaveLocation as Boolean && outer.fragment.mIsHaveCamera!!){
            outer.fragment.closeDialog()
        }
    }

}
