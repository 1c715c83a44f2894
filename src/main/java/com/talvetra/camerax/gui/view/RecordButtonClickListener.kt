/*
 * Cancels a recording when clicked. After the analytics hook, it resets the record status view,
 * marks the control as not recording, and then tells the control's event handler, if there is one,
 * that recording was cancelled.
 */
package com.talvetra.camerax.gui.view

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.RecordStatusView

class RecordButtonClickListener(private val recordControlView:RecordControlView):View.OnClickListener {
    @Instrumented
    override fun onClick(v:View?) {
        VdsAgent.onClick(this,v)
        recordControlView.findViewById<RecordStatusView>(R.id.recordStatusView).reset()
        recordControlView.setRecordStatus(false)
        recordControlView.getEventHandler()?.onRecordCancel()
    }
}
