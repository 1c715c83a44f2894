/*
 * Handles save messages for the video preview. toastWhat only shows msg.obj as a toast, while
 * savedWhat also posts VideoSaveCompleteEvent and dismisses the fragment.
 */
package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Message
import com.talvetra.camerax.foundation.toast.CustomToast
import com.talvetra.camerax.gui.event.VideoSaveCompleteEvent
import com.talvetra.foundation.util.event.EventPoster

/**
 * 视频保存消息回调Handler
 */
class VideoPreviewMessageCallback(private val fragment: VideoPreviewFragment) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {

        when {
            msg.what == fragment.toastWhat -> {
                CustomToast.getInstance().show(msg.obj as String)
            }
            msg.what == fragment.savedWhat -> {
                CustomToast.getInstance().show(msg.obj as String)
                EventPoster.post(VideoSaveCompleteEvent())
                fragment.dismiss()
            }
        }
        // isSaving is cleared for every message, matched or not, and returning true marks the
        // message as handled.
        fragment.isSaving = false
        return true
    }
}
