/*
 * Sends tmp_id, sex, avatar and nickname to /account/register/wx_register; the nickName argument
 * is stored under the lowercase key nickname.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.WXRegisterCountBean

/**
 * 微信注册
 */
class RegisterCountRequest(tmp_id: String, sex: String, avatar: String, nickName: String) : BaseDokiApiRequest<WXRegisterCountBean>("/account/register/wx_register") {
    init {
        params["tmp_id"] = tmp_id
        params["sex"] = sex
        params["avatar"] = avatar
        params["nickname"] = nickName
    }


}
