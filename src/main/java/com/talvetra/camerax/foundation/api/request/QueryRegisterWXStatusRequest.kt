/*
 * Sends the given code under the code parameter to /account/register/wx_status and reads back a
 * WXRegisterStatusBean.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.WXRegisterStatusBean

/**
 * 查询微信注册状态
 */
class QueryRegisterWXStatusRequest(code: String) : BaseDokiApiRequest<WXRegisterStatusBean>("/account/register/wx_status") {
    init {
        params["code"] = code
    }
}
