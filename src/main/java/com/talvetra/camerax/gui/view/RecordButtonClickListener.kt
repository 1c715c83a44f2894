package com.talvetra.camerax.gui.view

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.RecordStatusView

/**
 * Clears the status view before the record state is set to false, then tells any event handler
 * that recording was cancelled.
 */
class RecordButtonClickListener(private val controlPanel:BackTipDialogClickListener):View.OnClickListener {
    @Instrumented
    override fun onClick(v:View?) {
        VdsAgent.onClick(this,v)
        controlPanel.recordControlView.findViewById<RecordStatusView>(R.id.recordStatusView).reset()
        controlPanel.recordControlView.setRecordStatus(false)
        controlPanel.recordControlView.getEventHandler()?.onRecordCancel()
    }
}
