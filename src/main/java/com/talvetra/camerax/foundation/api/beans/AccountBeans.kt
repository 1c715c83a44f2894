package com.talvetra.camerax.foundation.api.beans

import com.talvetra.foundation.api.base.BaseApiBean

/** Answer of /account/register/temporary: the session of the anonymous account. */
class AccountRegisterTemporaryBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var sessionid: String? = null
        var user_id: String? = null
        var user_type: String? = null
    }
}

/** Answer of /user/profile/me. */
class UserProfileMeBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var user_id: String = ""
        var user_type: String? = null
        var user_index: String = ""
        var nickname: String? = null
        var avatar: String? = null
        var sex: String? = null
        var guid: String? = null
    }
}

/** Answer of /user/profile/update. */
class UpdateUserInfoBean : BaseApiBean() {
    var data: UserProfileMeBean.DataBean? = null
}

/** Answer of /upload/face/avatar: the guid of the stored avatar. */
class UploadUserIconBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var guid: String? = null
    }
}

/** Answer of /account/register/wx_status: whether the WeChat account is registered. */
class WXRegisterStatusBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var status: Int = 0
        var tmp_id: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var sex: String? = null
    }
}

/** Answer of /account/register/wx_register and /account/login/wx_login. */
class WXRegisterCountBean : BaseApiBean() {
    var data: DataBean? = null

    class DataBean {
        var sessionid: String? = null
        var user_id: String? = null
    }
}

/** Answer of /account/register/temporary when called as RegisterRequest. */
class RegisterBean : BaseApiBean()

/** Answer of /upload/face/save. */
class FaceSaveBean : BaseApiBean()

/** Answer of /upload/face/match. */
class UploadFaceMatchBean : BaseApiBean()

/** Answer of /upload/face/match when called as FaceMatchRequest. */
class FaceMatchBean : BaseApiBean()

/** Answer of /config/face/query. */
class ConfigFaceQueryBean : BaseApiBean()

/** Answer of /config/face/query when called as FaceQueryRequest. */
class FaceQueryBean : BaseApiBean()

/** Answer of /user/profile/get. */
class UserProfileOtherBean : BaseApiBean()

/** Answer of /config/user/get. */
class NormalUserConfigBean : BaseApiBean()

/** Answer of /config/user/save. */
class NormalUserConfigSaveBean : BaseApiBean()

/** Answer of /config/user/shoot. */
class UserShootBean : BaseApiBean()

/** Answer of /effect/filter/type. */
class EffectFilterEntity : BaseApiBean()
