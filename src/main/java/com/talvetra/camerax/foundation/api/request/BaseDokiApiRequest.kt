package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.account.User
import com.talvetra.camerax.foundation.api.endpoint.ApiEndpoints
import com.talvetra.foundation.account.IUser
import com.talvetra.foundation.api.base.BaseApiBean
import com.talvetra.foundation.api.base.BaseApiRequest

open class BaseDokiApiRequest<T : BaseApiBean>(path: String?) : BaseApiRequest<T>(User.instance as IUser, path) {
    companion object {
        private const val HOST = "https://api.example"
        private const val CAMERA = "/camera"
    }

    override fun getUrl(path: String?): String {
        return getRealUrl(path)
    }

    // 未登记的接口路径返回空地址
    private fun getRealUrl(api: String?): String {
        // Every request's URL is built here, so a path missing from ApiEndpoints.knownPaths gets
        // an empty URL.
        return if (!ApiEndpoints.knownPaths.contains(api)) {
            ""
        } else {
            StringBuffer().append(System.getProperty("camerax.api.host", HOST)).append(CAMERA).append(api).toString()
        }
    }


}
