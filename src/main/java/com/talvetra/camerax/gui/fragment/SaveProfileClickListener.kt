/*
 * Collects sex, nickname and avatar from the edit form and passes them to the fragment's
 * userEditListener. It calls the confirm callback when a profile is already loaded and the
 * edit-success callback otherwise.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.StringUtils

/**
 * 保存个人信息按钮点击监听
 */
class SaveProfileClickListener(private val fragment: UserEditFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        val switchButton = fragment.requireView().findViewById<Switch>(R.id.switchButton)
        // A checked switch gives "F"; an unchecked one gives "M".
        val sex = if (switchButton.isChecked) {
            "F"
        } else {
            "M"
        }
        val userName = fragment.requireView().findViewById<TextView>(R.id.tv_user_name).text as String
        val avatar = UserPreference.getString("GUID", "")
        // With a loaded userProfileMeBean the avatar is not checked. Without it, an empty stored
        // GUID stops the save with a toast asking the user to upload an avatar.
        if (fragment.userProfileMeBean != null) {
            fragment.userEditListener?.onClickConfirmed(sex, avatar, userName)
        } else {
            if (StringUtils.isEmpty(avatar)) {
                BaseToast.showTextDefault("请上传头像")
                return
            }
            fragment.userEditListener?.onEditProfileSuccess(sex, avatar, userName)
        }
    }

}
