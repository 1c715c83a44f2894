package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

internal class RecordTimeShootingClickListener(private val fragment: RecordFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val timeShootingType = fragment.mWaitTimeType
        // The order is OFF to 3S to 5S and back to OFF; e.g. a value of 3S becomes 5S and gets the
        // 5s icon.
        if (timeShootingType == CameraAdjustDialogFragment.TIME_TYPE_OFF) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_3S
            fragment.requireView().findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_3s)
        } else if (timeShootingType == CameraAdjustDialogFragment.TIME_TYPE_3S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_5S
            fragment.requireView().findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_5s)
        } else if (timeShootingType == CameraAdjustDialogFragment.TIME_TYPE_5S) {
            fragment.mWaitTimeType = CameraAdjustDialogFragment.TIME_TYPE_OFF
            fragment.requireView().findViewById<ImageView>(R.id.iv_time_shooting).setImageResource(R.drawable.cax_camera_adjust_dialog_time_shooting_off)
        }
        // A value matching none of the three stays as it was, yet is still applied and saved, and
        // the icon is left untouched.
        fragment.setWaitTimeMode(fragment.mWaitTimeType)
        UserPreference.setInt(AppConfig.keyTimeShooting, fragment.mWaitTimeType)
    }
}
