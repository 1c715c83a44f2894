package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.gui.activity.BasePermissionActivity
import com.talvetra.foundation.permission.PermissionType

internal class MicroPermissionDialogMicClickListener(val fragment: MicroPermissionDialogFragment) : View.OnClickListener {

    /**
     * Marks the microphone icon selected, then requests. Throws if the root view or icon is
     * missing, or if the host is not a permission activity.
     */
    override fun onClick(v: View?) {
        fragment.mRootView?.findViewById<ImageView>(R.id.iv_microphone_permission)!!
                .setImageDrawable(fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))
        PermissionType.MICROPHONE.setCallback(MicroPermissionDialogMicGrantListener(this)).request(fragment.activity as BasePermissionActivity)
    }
}
