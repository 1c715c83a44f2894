/*
 * Opens the given intent with the entry animation once a permission request reports back.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import com.talvetra.camerax.R
import com.talvetra.foundation.permission.PermissionType

class PermissionGrantedListener(private val activity: HomeActivity, private val intent: Intent) : PermissionType.PermissionCallback {
    /**
     * The activity starts whatever values granted and hasBeenDenied hold.
     */
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_entry, 0)
    }
}
