package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentCameraGrantListener(val outer: PermissionFragmentCameraClickListener): PermissionType.PermissionCallback {
    override fun onGranted(manal: Boolean, hasBeenDenied: Boolean) {
        PermissionDialogFragment.setIsHaveLocation(outer.fragment, true)
        // Closes only when both flags are true. The `as Boolean` and `!!` throw if either flag is
        // null.
        if (PermissionDialogFragment.getIsHaveLocation(outer.fragment) as Boolean && PermissionDialogFragment.getIsHaveCamera(outer.fragment)!!){
            outer.fragment.closeDialog()
        }
    }

}
