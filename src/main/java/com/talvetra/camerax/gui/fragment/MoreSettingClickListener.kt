package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The top "more" icon opens or closes RecordFragment's settings panel.
 */
internal class MoreSettingClickListener(private val fragment: RecordFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.showSettingView()
    }
}
