/*
 * Requests storage permission on click and continues in StoragePermissionCallback; the fragment's
 * activity must be a HomeActivity or the cast throws.
 */
package com.talvetra.camerax.foundation.gui.fragment

import android.view.View
import com.talvetra.camerax.gui.activity.HomeActivity
import com.talvetra.foundation.permission.PermissionType

class StoragePermissionClickListener(val fragment: BasePhotoPreviewFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        PermissionType.STORAGE.setCallback(StoragePermissionCallback(this)).request(fragment.activity as HomeActivity)
    }
}
