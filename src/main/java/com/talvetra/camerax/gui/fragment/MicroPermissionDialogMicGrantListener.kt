/*
 * Closes the microphone dialog once the microphone request returns any result, reaching the
 * fragment through the click listener.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.foundation.permission.PermissionType

internal class MicroPermissionDialogMicGrantListener(val outer: MicroPermissionDialogMicClickListener): PermissionType.PermissionCallback {
    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        outer.fragment.closeDialog()
    }

}
