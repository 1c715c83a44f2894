package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class RecordCancelClickListener(private val fragment: RecordFragment): View.OnClickListener  {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.isRecording = false
        fragment.isShowBeautyView = true
        fragment.setIsShowRecordBottom(true)
        fragment.showControls = true
        // With no presenter the UI state is still reset, but no cancel is sent.
        fragment.presenterOrNull?.onCancel()
    }
}
