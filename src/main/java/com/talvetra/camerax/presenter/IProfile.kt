/*
 * Two pairs of callbacks: one pair for fetching the user's own profile, the other for saving
 * changes to it. Both success methods accept a null bean.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.foundation.api.beans.UpdateUserInfoBean
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean

/**
 * Receives the profile LoginPresenter loads or saves.
 */
interface IProfile {
    fun onGetMyProfileSuccess(bean: UserProfileMeBean?)
    fun onGetMyProfileError()
    fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?)
    fun onUpdateProfileError()
}
