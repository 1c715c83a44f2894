/*
 * Toggles touch shooting from the adjust dialog. The icon and toast are chosen from the flag's
 * value before the flip, and then the flag is flipped and saved under KEY_TOUCH_SHOOTING.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

class TouchShootingClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        if (fragment.mTouchShooting) {
            // The ?. calls skip only the icon update when the root view or icon is absent; the
            // toast, flip and save still run.
            fragment.mRootView?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_off)
            val str = fragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_off)
            fragment.makeCustomToast(str)
        } else {
            fragment.mRootView?.findViewById<ImageView>(R.id.iv_touch_shooting)?.setImageResource(R.drawable.cax_camera_adjust_dialog_touch_shooting_on)
            val str = fragment.resources.getString(R.string.cax_camera_adjust_setting_touch_shooting_on)
            fragment.makeCustomToast(str)
        }
        // The stored value is the new state. For example, a click while mTouchShooting is true
        // shows the off icon and saves false.
        fragment.mTouchShooting = !fragment.mTouchShooting
        UserPreference.setBoolean(AppConfig.KEY_TOUCH_SHOOTING, fragment.mTouchShooting)
    }
}
