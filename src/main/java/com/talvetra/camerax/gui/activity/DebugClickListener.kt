package com.talvetra.camerax.gui.activity

import android.view.View

/** The settings' debug row: opens the debug screen. */
internal class DebugClickListener(private val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startDebugActivity()
    }
}
