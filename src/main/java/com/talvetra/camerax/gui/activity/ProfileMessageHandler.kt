/*
 * Handles the UPDATE_USER_INFO message sent after the profile loads. For a normal-type user, it
 * fills the settings header with nickname, cloud beauty text and avatar from the activity's stored
 * profile bean.
 */
package com.talvetra.camerax.gui.activity

import android.os.Handler
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.ImageLoader

internal class ProfileMessageHandler(private val activity: SettingActivity) : Handler.Callback {
	override fun handleMessage(msg: Message?): Boolean {
		if (msg?.what == SettingActivity.UPDATE_USER_INFO) {
			val me = activity.userProfileMeBean?.data
			if (activity.userProfileMeBean != null) {
				val isLoginV2 = me?.user_type?.equals(SettingActivity.USER_TYPE_NORMAL)
				if (isLoginV2 == true) {
					activity.findViewById<TextView>(R.id.tv_nickName).text = me!!.nickname
					activity.findViewById<TextView>(R.id.tv_cloud_beauty_face).text =
							activity.resources.getString(R.string.setting_cloud_beauty_yes)
					val iconUrl = me.avatar
					ImageLoader.loadAvatar(activity, iconUrl, activity.findViewById<ImageView>(R.id.iv_wechat_title_icon))
				}
			}
		}
		// Returning false means the message is not claimed, so the Handler's own handleMessage
		// still runs after this callback.
		return false
	}
}
