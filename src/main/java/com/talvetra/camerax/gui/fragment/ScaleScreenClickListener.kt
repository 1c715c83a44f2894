package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * The top ratio icon moves the preview to the next aspect ratio.
 */
internal class ScaleScreenClickListener(private val fragment: RecordFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.changeScaleMode()
    }
}
