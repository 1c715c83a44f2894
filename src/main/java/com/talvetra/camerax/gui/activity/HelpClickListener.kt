/*
 * Opens a profile page from settings. It passes the globally stored capture id when that is
 * non-empty and otherwise falls back to the media constants' app id.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.foundation.util.StringUtils

internal class HelpClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (!StringUtils.isEmpty(StateManager.Global.instance.captureId)) {
      activity.jumpToWeiboProfileInfo(activity, StateManager.Global.instance.captureId)
    } else {
      activity.jumpToWeiboProfileInfo(activity, MediaConstants.appId)
    }
  }
}
