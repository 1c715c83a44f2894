package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscrFacediber
import com.talvetra.camerax.media.effect.FilterConfigHelper

class FaceDetectSubscriber2 internal constructor(private val recordFragment: RecordFragment) : FaceDetectSubscrFacediber() {
    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        // While paused, hasFace and the face callbacks stay unchanged, though the base class has
        // already handled the event.
        if (recordFragment.isFaceDetectPaused) {
            return
        }
        val hasFace = !FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isEmpty()
        recordFragment.hasFace = hasFace
        FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        // Any status other than faceDetected or faceLost only updates hasFace.
        if (event!!.type == FaceDetectEvent.Status.faceDetected) {
            recordFragment.onFaceDetected()
        } else if (event.type == FaceDetectEvent.Status.faceLost) {
            recordFragment.onFaceLost()
        }
    }
}
