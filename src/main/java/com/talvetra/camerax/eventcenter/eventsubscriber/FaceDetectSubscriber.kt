package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Hears faces coming and going on the preview.
 */
abstract class FaceDetectSubscriber : MainSubscriber<FaceDetectEvent>() {

    override fun onEventMainThread(event: FaceDetectEvent?) {
        onEventHandle()
    }

    open fun onEventHandle() {
    }
}
