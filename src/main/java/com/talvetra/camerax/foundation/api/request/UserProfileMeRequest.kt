package com.talvetra.camerax.foundation.api.request

import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean

/**
 * 获取自己详细信息
 */
class UserProfileMeRequest : BaseDokiApiRequest<UserProfileMeBean>("/user/profile/me")
