/*
 * Sends clicks to the presenter's takePhoto, dropping any that fall inside the window measured
 * from the time stored on RecordFragment.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class CaptureThrottleClickListener(private val recordFragment: RecordFragment) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        // Ignore clicks that come within 500 ms of the last capture
        val delta = System.currentTimeMillis() - recordFragment.getLastClickTime()
        // With the last shot at 1000 ms, a click at 1400 gives a delta of 400 and returns, while a
        // click at 1600 fires.
        if (delta < 500) {
            return
        }
        recordFragment.getPresenter()?.takePhoto()
        recordFragment.setLastClickTime(System.currentTimeMillis())
    }
}
