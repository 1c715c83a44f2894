/*
 * Registration variant of the user edit listener: on edit success it stores the nickname,
 * registers the account with the saved temporary id and shows a loading dialog; confirm does
 * nothing.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.fragment.UserEditListener
import com.talvetra.foundation.preference.UserPreference
import com.xiasuhuei321.loadingdialog.view.LoadingDialog

class LoginUserEditLoadingListener(private val activity: LoginActivity): UserEditListener {
    override fun onUserIconClicked() {
        activity.pickUserIcon()
    }

    override fun onEditProfileSuccess(sex: String, avatar: String, nickname: String) {
        activity.nickname = nickname
        activity.loginPresenter?.let {
            val tmpId = UserPreference.getString("TMP_ID", "")
            it.registerCount(tmpId, sex, avatar, nickname)
        }
        // The dialog is created once and reused on later calls.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = LoadingDialog(activity)
        }
        activity.loadingDialog?.setLoadingText("注册账号中...")?.show()
    }

    override fun onClickConfirmed(sex: String, avatar: String, nickname: String) {

    }
}
