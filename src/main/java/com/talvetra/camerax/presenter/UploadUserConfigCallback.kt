/*
 * Callback for saving the user config. Both success and error only defer to the ApiResultCallback
 * base, so the result changes no state here.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.NormalUserConfigSaveBean
import com.talvetra.foundation.api.base.ApiResultCallback

class UploadUserConfigCallback : ApiResultCallback<NormalUserConfigSaveBean>() {
    override fun onSuccess(t: NormalUserConfigSaveBean?) {
        super.onSuccess(t)
    }

    override fun onError(code: Int, message: String?) {
        super.onError(code, message)
    }
}
