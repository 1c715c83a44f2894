/*
 * Updates the settings header when a login success event arrives on the main thread. The avatar
 * and nickname views change only when the event carries non-empty values.
 */
package com.talvetra.camerax.gui.activity

import android.widget.ImageView
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.eventcenter.events.LogInSuccessEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.LogInSuccessSubscriber
import com.talvetra.camerax.foundation.device.ImageLoader
import com.talvetra.foundation.util.StringUtils

class LoginSuccessSubscriber(private val activity: SettingActivity) : LogInSuccessSubscriber() {
	override fun onEventMainThread(event: LogInSuccessEvent?) {
		super.onEventMainThread(event)
		event?.let {
			if (!StringUtils.isEmpty(it.avatar)) {
				val iconUrl = it.avatar
				ImageLoader.loadAvatar(activity, iconUrl, activity.findViewById<ImageView>(R.id.iv_wechat_title_icon))
			}
			if (!StringUtils.isEmpty(it.nickname)) {
				activity.findViewById<TextView>(R.id.tv_nickName).text = it.nickname
			}
			// The cloud beauty label switches to its yes text for any non-null event, even when
			// both avatar and nickname are empty.
			activity.findViewById<TextView>(R.id.tv_cloud_beauty_face).text = activity.resources.getString(R.string.setting_cloud_beauty_yes)
		}
	}
}
