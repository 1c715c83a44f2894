/*
 * Opens the thanks page address from global state, falling back to a built-in address when that
 * value is empty. Both go through the activity's startActivity overload that takes a string.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.talvetra.camerax.config.StateManager
import com.talvetra.foundation.util.StringUtils

internal class ThanksClickListener(private val activity: SettingActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    if (!StringUtils.isEmpty(StateManager.Global.instance.thanks)) {
      activity.startActivity(StateManager.Global.instance.thanks)
    } else {
      activity.startActivity("https://m.cameraapp.example/static/h5/spthanks.htm")
    }
  }
}
