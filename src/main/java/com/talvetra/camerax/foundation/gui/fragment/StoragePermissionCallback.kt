/*
 * Continues after the storage permission request, ignoring both result flags, by handing the
 * fragment's bitmap list to processBitmapList.
 */
package com.talvetra.camerax.foundation.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.foundation.permission.PermissionType

class StoragePermissionCallback(val owner: StoragePermissionClickListener) : PermissionType.PermissionCallback {

    override fun onResult(manualGrant: Boolean, hasBeenDenied: Boolean) {
        // In single-image mode the filtered photo becomes the list's only entry. A null processor
        // or a recycled bitmap shows the failure toast instead.
        if (!owner.fragment.isMultiImage()) {
            val bitmap = owner.fragment.getFilterProcessor()
                ?.processFilterBitmap(
                    owner.fragment.getPhotoFilter()!!.getPhotoGroup(),
                    true
                )
            if (bitmap == null || bitmap.isRecycled) {
                BaseToast.showTextDefault(owner.fragment.resources.getString(R.string.cax_save_photo_failed))
                return
            }

            owner.fragment.getBitmapList().clear()
            owner.fragment.getBitmapList().add(bitmap!!)
        }
        owner.fragment.processBitmapList()
    }

}
