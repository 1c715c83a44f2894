/*
 * Requests camera permission on its own, independently of location. The dialog closes only after
 * both this request and the location one have set their flags on the shared fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentCameraClickListener(val fragment: PermissionDialogFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The icon is marked selected before the request, so it shows selected even if permission
        // is then refused.
        fragment.mRootView?.findViewById<ImageView>(R.id.iv_camera_permission)?.apply{
                setImageDrawable(fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))
        }
        PermissionType.CAMERA.setCallback(PermissionFragmentCameraGrantListener(this))
                .request(fragment.activity as BasePermissionActivity)
    }
}
