package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.account.User
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints
import com.talvetra.foundation.account.IUser
import com.talvetra.foundation.api.base.BaseApiBean
import com.talvetra.foundation.api.base.BaseApiRequest
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider

open class BaseDokiApiRequest<T : BaseApiBean>(path: String?) : BaseApiRequest<T>(User.getInstance() as IUser, path) {
    companion object {
        private const val HOST = "https://api.example"
        private const val CAMERA = "/camera"
    }

    override fun resolveUrl(path: String?): String {
        return getRealUrl(path)
    }

    /**
     * Same binding as the base, typed as this request so the call chains on to execute.
     */
    override fun bindLifecycle(provider: LifecycleProvider?): BaseDokiApiRequest<T> {
        super.bindLifecycle(provider)
        return this
    }

    // 未登记的接口路径返回空地址
    private fun getRealUrl(api: String?): String {
        // Every request's URL is built here, so a path missing from ApiEndpoints.getKnownPaths() gets
        // an empty URL.
        return if (!ApiEndpoints.getKnownPaths().contains(api)) {
            ""
        } else {
            StringBuffer().append(System.getProperty("camerax.api.host", HOST)).append(CAMERA).append(api).toString()
        }
    }


}
