package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentLocationGrantListener(val outer: PermissionFragmentLocationClickListener): PermissionType.PermissionCallback {
    override fun onGranted(manal: Boolean, hasBeenDenied: Boolean) {
        PermissionDialogFragment.setIsHaveCamera(outer.fragment, true)
        // Closes only once both flags are true. A null flag makes the cast or `!!` throw.
        if (PermissionDialogFragment.getIsHaveLocation(outer.fragment) as Boolean && PermissionDialogFragment.getIsHaveCamera(outer.fragment)!!){
            outer.fragment.closeDialog()
        }
    }

}
