/*
 * Once the permission result arrives, this hides the record fragment's bottom controls and the
 * three guide overlays. Neither granted nor hasBeenDenied is read, so every outcome runs the same
 * steps.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.foundation.permission.PermissionType

class PermissionGrantedCallback(val owner: HomePermissionRequester) : PermissionType.PermissionCallback {

    override fun onResult(granted: Boolean, hasBeenDenied: Boolean) {
        HomeActivity.getRecordFragment(owner.activity)?.run {
            this.hideBottomControls()
        }
        owner.activity.callHideGuildMoreBeauty()
        owner.activity.callHideGuildEffect()
        owner.activity.callHideGuildAlbum()
    }

}
