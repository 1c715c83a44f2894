package com.talvetra.camerax.gui.fragment

import android.content.Intent
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.gui.activity.SettingActivity

internal class RecordSettingClickListener (private val fragment: RecordFragment): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Closes the top settings panel before the settings screen opens, so it is not left open
        // on return.
        fragment.dismissSettingView()
        val intent = Intent(fragment.activity, SettingActivity::class.java)
        fragment.startActivity(intent)
    }
}
