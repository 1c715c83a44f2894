/*
 * Each tap on the camera control reads its switch style and asks the home activity's record
 * fragment either to take a photo or to toggle recording.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.CXSwitchView

class CameraSwitchClickListener(private val activity: HomeActivity) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Only photo style triggers takePhoto; any other style toggles recording, and nothing
        // happens if the record fragment is absent.
        if (activity.findViewById<CXSwitchView>(R.id.cameraControlView).switchStyle == CXSwitchView.SwitchStyle.getPhotoStyle()) {
            val fragment = HomeActivity.getRecordFragment(activity)
            fragment?.takePhoto()
        } else {
            val fragment = HomeActivity.getRecordFragment(activity)
            fragment?.toggleRecord()
        }
    }

}
