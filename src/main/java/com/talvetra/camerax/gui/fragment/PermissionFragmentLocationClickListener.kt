/*
 * Requests location permission independently of camera, marking the location icon first. The
 * paired grant listener closes the dialog once both flags are set.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

class PermissionFragmentLocationClickListener(val fragment: PermissionDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // `!!` throws if the root view or icon is missing.
        fragment.mRootView?.findViewById<ImageView>(R.id.iv_location_permission)!!
                .setImageDrawable(fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))
        PermissionType.LOCATION.setCallback(PermissionFragmentLocationGrantListener(this)).request(fragment.activity as BasePermissionActivity)
    }
}
