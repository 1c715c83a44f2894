/*
 * Copies fields from a successful settings response into the global StateManager.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.api.beans.SettingInfoBean
import com.talvetra.foundation.api.base.ApiResponse
import com.talvetra.foundation.api.base.ApiResultCallback

class SettingInfoCallback : ApiResultCallback<SettingInfoBean>() {
    override fun setResponse(response: ApiResponse<*>?) {
        super.setResponse(response)
    }

    override fun onSuccess(t: SettingInfoBean?) {
        super.onSuccess(t)
        // Each field is copied only when it is present. A null field keeps the value already
        // stored in the global state instead of clearing it.
        if (t?.data != null) {
            t.data?.let {
                it.weiboid?.let { it1 -> StateManager.Global.instance.captureId = it1 }
                it.weibo_url?.let { it1 -> StateManager.Global.instance.weiboUrl = it1 }
                it.links?.privacy_policy?.let { it1 -> StateManager.Global.instance.privacyPolicy = it1 }
                it.links?.thanks?.let { it1 -> StateManager.Global.instance.thanks = it1 }
            }
        }
    }

    /**
     * Errors change no global state, so any values already held stay in place.
     */
    override fun onError(code: Int, message: String?) {
        super.onError(code, message)
    }
}
