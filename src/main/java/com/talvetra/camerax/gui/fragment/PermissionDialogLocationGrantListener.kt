/*
 * Last link of the camera-then-location chain. It reaches the fragment through two `outer` hops,
 * marks the location icon selected and closes the dialog.
 */
package com.talvetra.camerax.gui.fragment

import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.permission.PermissionType

class PermissionDialogLocationGrantListener(val outer: PermissionDialogCameraGrantListener): PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        // Unlike the camera step, `!!` here throws if the root view or icon is missing.
        outer.outer.fragment.mRootView?.findViewById<ImageView>(R.id.iv_location_permission)!!
                .setImageDrawable(outer.outer.fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))
        outer.outer.fragment.closeDialog()
    }
}
