package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

internal class RecordCameraPreviewClickListener(private val fragment: RecordFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // The branch is chosen by the old value; e.g. true shows the off icon and off toast, then
        // the flag becomes false.
        if (fragment.mCameraPreview) {
            fragment.requireView().findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
            val string = fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_off)
            fragment.makeCustomToast(string)
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
            val string = fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_on)
            fragment.makeCustomToast(string)
        }
        fragment.mCameraPreview = !fragment.mCameraPreview
        // Saved under keyCameraPreview, the key RecordControlListener.onFinalClick reads when it
        // chooses how to merge.
        UserPreference.setBoolean(AppConfig.keyCameraPreview, fragment.mCameraPreview)
    }
}
