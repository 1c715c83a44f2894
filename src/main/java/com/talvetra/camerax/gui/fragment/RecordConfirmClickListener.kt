package com.talvetra.camerax.gui.fragment

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class RecordConfirmClickListener(private val fragment: RecordFragment) : View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        fragment.isFirstFrame = true
        fragment.showControls = false
        fragment.isRecording = false
        fragment.isShowBeautyView = false
        fragment.setIsShowRecordBottom(false)
        // filterAdapter is read only when a presenter exists, and in that case it must be
        // non-null.
        fragment.presenterOrNull?.onConfirm(fragment.filterAdapter!!.selectedPosition)
    }
}
