/*
 * Asks /user/profile/get for the profile of the user given by user_id.
 */
package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.UserProfileOtherBean

/**
 * 获取他人信息
 */
class UserProfileOtherRequest(user_id: String) : BaseDokiApiRequest<UserProfileOtherBean>("/user/profile/get") {
    init {
        params["user_id"] = user_id
    }
}
