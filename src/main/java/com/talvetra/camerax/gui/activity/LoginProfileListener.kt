/*
 * Receives profile presenter results for the login activity: update results show a toast and
 * finish the activity, and fetched profile data is passed to the user edit fragment.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.app.event.UpdateProfileEvent
import com.talvetra.camerax.foundation.api.beans.UpdateUserInfoBean
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.presenter.IProfile
import com.talvetra.foundation.util.event.EventPoster

class LoginProfileListener(private val activity: LoginActivity) : IProfile {

    override fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?) {
        BaseToast.showTextDefault("更新数据成功")

        // Posts the sex and avatar held by the activity, not fields of the returned bean, before
        // finishing.
        EventPoster.post(UpdateProfileEvent(activity.sex, activity.avatar))

        activity.finish()
    }

    override fun onUpdateProfileError() {
        BaseToast.showTextDefault("更新数据失败")
        activity.finish()
    }

    override fun onGetMyProfileSuccess(bean: UserProfileMeBean?) {
        activity.userEditFragment?.setUserData(bean)
    }

    override fun onGetMyProfileError() {
        BaseToast.showTextDefault("获取用户信息失败")
    }
}
