/*
 * Toggles touch shooting from its button. The icon and a toast show the new state, then the flag
 * on RecordFragment is flipped and saved to UserPreference under touchShootingKey.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

internal class RecordTouchShootingClickListener(private val recordFragment: RecordFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The branch tests the old value, so when the flag is true, the off icon and off message
        // are shown before the flag flips to false.
        if (recordFragment.mTouchShooting) {
            recordFragment.view?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
            recordFragment.makeCustomToast(recordFragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_off))
        } else {
            recordFragment.view?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
            recordFragment.makeCustomToast(recordFragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_on))
        }
        recordFragment.mTouchShooting = !recordFragment.mTouchShooting
        // Saving after the flip stores the state now shown on screen.
        UserPreference.setBoolean(AppConfig.touchShootingKey, recordFragment.mTouchShooting)
    }
}
