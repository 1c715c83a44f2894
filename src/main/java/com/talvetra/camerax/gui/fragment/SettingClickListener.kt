/*
 * Opens the settings screen from the adjust dialog. A click first dismisses the dialog, then
 * starts SettingActivity with the fragment's activity as the intent's context, after VdsAgent has
 * recorded the click.
 */
package com.talvetra.camerax.gui.fragment

import android.content.Intent
import android.view.View

import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.gui.activity.SettingActivity

class SettingClickListener(private val fragment: CameraAdjustDialogFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        fragment.dismiss()
        val intent = Intent(fragment.activity, SettingActivity::class.java)
        fragment.startActivity(intent)
    }
}
