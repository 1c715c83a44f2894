/*
 * Receives profile presenter results for settings, and only a successful fetch has an effect. The
 * bean must be stored on the activity before the handler is messaged, because the handler reads it
 * from there.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.foundation.api.beans.UpdateUserInfoBean
import com.talvetra.camerax.foundation.api.beans.UserProfileMeBean
import com.talvetra.camerax.presenter.IProfile

class SettingProfileCallback(private val activity: SettingActivity) : IProfile {
	override fun onGetMyProfileSuccess(bean: UserProfileMeBean?) {
		activity.userProfileMeBean = bean
		activity.handler.sendEmptyMessage(SettingActivity.UPDATE_USER_INFO)
	}

	override fun onGetMyProfileError() {}

	override fun onUpdateProfileSuccess(bean: UpdateUserInfoBean?) {}

	override fun onUpdateProfileError() {}
}
