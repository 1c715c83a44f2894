/*
 * Confirming an edit stores the nickname on the login activity and asks the presenter to update
 * the profile with the saved GUID; the success callback does nothing.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.fragment.UserEditListener
import com.talvetra.foundation.preference.UserPreference

class LoginUserEditListener(private val activity: LoginActivity): UserEditListener {
    override fun onUserIconClicked() {
        activity.pickUserIcon()
    }

    override fun onClickConfirmed(sex: String, avatar: String, nickname: String) {
        activity.nickname = nickname
        val guid = UserPreference.getString("GUID", "")
        // Nothing is sent if loginPresenter is null.
        activity.loginPresenter?.updateMyProfile(nickname, guid, sex)
    }

    override fun onEditProfileSuccess(sex: String, avatar: String, nickname: String) {

    }
}
