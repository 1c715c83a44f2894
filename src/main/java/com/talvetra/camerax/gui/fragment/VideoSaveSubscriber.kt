/*
 * Restores the recording screen when a VideoSaveCompleteEvent arrives on the main thread, the
 * event VideoPreviewMessageCallback posts after a save. The top container and the bottom control
 * layout become visible again, and the record control view is reset.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.gui.event.VideoSaveCompleteEvent
import com.talvetra.camerax.gui.view.RecordControlView
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * 视频保存完毕事件订阅
 */
class VideoSaveSubscriber(private val fragment: RecordFragment) : MainSubscriber<VideoSaveCompleteEvent>() {

    override fun onEventMainThread(event: VideoSaveCompleteEvent) {
        val topContainner = fragment.requireView().findViewById<RelativeLayout>(R.id.fl_topContainner)
        topContainner.visibility = View.VISIBLE
        val bottomControlLayout = fragment.requireView().findViewById<FrameLayout>(R.id.bottomControlLayout)
        bottomControlLayout.visibility = View.VISIBLE
        val recordControlView = fragment.requireView().findViewById<RecordControlView>(R.id.recordControlView)
        recordControlView.reset()
    }

}
