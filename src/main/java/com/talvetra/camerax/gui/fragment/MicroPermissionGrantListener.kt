/*
 * Handles the microphone permission result by marking the dialog's microphone icon as selected and
 * closing the dialog.
 */
package com.talvetra.camerax.gui.fragment

import android.widget.ImageView
import com.talvetra.camerax.R
import com.talvetra.foundation.permission.PermissionType

internal class MicroPermissionGrantListener(private val listener: MicroPermissionClickListener) : PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        // Runs whether or not permission was granted. Throws if the root view, icon or context is
        // gone.
        listener.fragment.mRootView?.findViewById<ImageView>(R.id.iv_microphone_permission)!!.setImageDrawable(listener.fragment.context!!.getDrawable(R.drawable.cax_dialog_permission_selected))

        listener.fragment.closeDialog()
    }
}
