/*
 * Starts the login activity from settings. Its flag extra asks for editing user info when the
 * stored user type equals the normal type, and for logging in otherwise, including when no type is
 * stored.
 */
package com.talvetra.camerax.gui.activity

import android.content.Intent
import android.view.View
import com.talvetra.foundation.preference.UserPreference

internal class LoginClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    val intent = Intent(activity, LoginActivity::class.java)
    if (UserPreference.getString("USER_TYPE", "") == SettingActivity.USER_TYPE_NORMAL) {
      intent.putExtra("flag", SettingActivity.USER_INFO_EDIT)
    } else {
      intent.putExtra("flag", SettingActivity.USER_INFO_LOGIN)
    }
    activity.startActivity(intent)
  }
}
