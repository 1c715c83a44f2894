/*
 * Toggles the camera preview setting from the adjust dialog. The icon and toast are chosen from
 * the fragment's flag before it changes, and then the flag is flipped and saved to user
 * preferences under KEY_CAMERA_PREVIEW.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.ImageView

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.foundation.preference.UserPreference

class CameraPreviewClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        // The test reads the old value, so true here means preview is being switched off.
        if (fragment.mCameraPreview) {
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_off)
            val str = fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_off)
            fragment.makeCustomToast(str)
        } else {
            fragment.mRootView!!.findViewById<ImageView>(R.id.iv_camera_preview).setImageResource(R.drawable.cax_camera_adjust_dialog_camera_preview_on)
            val str = fragment.resources.getString(R.string.cax_camera_adjust_setting_preview_on)
            fragment.makeCustomToast(str)
        }
        // The flip has to come after the branch above, which depends on the old value; the save
        // follows so the stored value is the new state.
        fragment.mCameraPreview = !fragment.mCameraPreview
        UserPreference.setBoolean(AppConfig.KEY_CAMERA_PREVIEW, fragment.mCameraPreview)
    }
}
