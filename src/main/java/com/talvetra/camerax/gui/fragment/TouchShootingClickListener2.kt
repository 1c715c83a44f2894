package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

internal class TouchShootingClickListener2(private val recordFragment: RecordFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The icon and tip describe the state being switched to, so they are picked from the value
        // before the toggle below.
        if (recordFragment.isTouchShooting()) {
            (recordFragment.findViewById(R.id.iv_touch_shooting) as ImageView?)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
            recordFragment.showTip(recordFragment.getResources().getString(R.string.cax_camera_adjust_setting_touch_shooting_off))
        } else {
            (recordFragment.findViewById(R.id.iv_touch_shooting) as ImageView?)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
            recordFragment.showTip(recordFragment.getResources().getString(R.string.cax_camera_adjust_setting_touch_shooting_on))
        }
        recordFragment.setTouchShooting(!recordFragment.isTouchShooting())
        // Saved after the flip, so the stored preference always matches the new state.
        UserPreference.setBoolean(AppConfig.touchShootingKey, recordFragment.isTouchShooting())
    }
}
