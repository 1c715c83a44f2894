/*
 * Cycles the self-timer setting of the adjust dialog on each click through off, 3s and 5s. Each
 * step sets the matching icon, then notifies the fragment's listener and saves the new type under
 * KEY_TIME_SHOOTING.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

class TimeShootingClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // Cycles the timer: off -> 3s -> 5s -> off
        if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_OFF) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_3S
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
        } else if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_3S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_5S
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
        } else if (fragment.mWaitTimeType == CameraAdjustDialogFragment.TIME_TYPE_5S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_OFF
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
        }
        // mListener may be null, and then only the preference is written. For example, starting
        // from TIME_TYPE_3S, one click shows the 5s icon and passes and stores TIME_TYPE_5S.
        fragment.mListener?.onWaitTimeChanged(fragment.mWaitTimeType)
        UserPreference.setInt(AppConfig.KEY_TIME_SHOOTING, fragment.mWaitTimeType)
    }
}
