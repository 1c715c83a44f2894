/*
 * Handles the user icon upload response. On success it logs the returned guid and stores it under
 * the "GUID" preference key. Error and cancel only defer to the base class.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.UploadUserIconBean
import com.talvetra.foundation.api.base.ResponseCallback
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.mdlog.MDLog

class UploadUserNativeIconCallback internal constructor() : ResponseCallback<UploadUserIconBean>() {

    override fun onSuccess(bean: UploadUserIconBean?) {
        super.onSuccess(bean)
        MDLog.e("devlog", "guid ==" + bean?.data?.guid)
        // A null bean or null data makes the stored guid null.
        UserPreference.setString("GUID", bean?.data?.guid)
    }

    override fun onError(ec: Int, em: String?) {
        super.onError(ec, em)
    }

    override fun onCancel() {
        super.onCancel()
    }
}
