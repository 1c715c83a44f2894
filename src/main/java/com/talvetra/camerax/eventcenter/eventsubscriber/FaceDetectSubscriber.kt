package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.gui.event.FaceDetectEvent

/** Runs onEventHandle on the main thread for every face-detect event. */
abstract class FaceDetectSubscriber : com.talvetra.camerax.gui.event.FaceDetectSubscriber() {
    override fun onEventMainThread(e: FaceDetectEvent?) {
        onEventHandle()
    }

    open fun onEventHandle() {}
}
