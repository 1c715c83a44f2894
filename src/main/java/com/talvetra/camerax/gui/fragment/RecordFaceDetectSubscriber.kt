/*
 * Passes face-detection events on to RecordFragment. Unless detection is paused, it stores in
 * hasFace whether any detected-face parameters exist, then calls onFaceDetected or onFaceLost
 * according to the event type.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscriber
import com.talvetra.camerax.media.effect.FilterConfigHelper

class RecordFaceDetectSubscriber internal constructor(private val recordFragment: RecordFragment) : FaceDetectSubscriber() {
    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        // While detection is paused, hasFace keeps its last value, even though the base subscriber
        // has already run.
        if (recordFragment.isFaceDetectPaused) {
            return
        }
        val hasFace = !FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isEmpty()
        recordFragment.hasFace = hasFace
        FilterConfigHelper.getInstance().getFaceDetectCompleteParameters()
        // Any type other than FACE_ADD or FACE_REMOVE only updates hasFace.
        if (event!!.type == FaceDetectEvent.Type.FACE_ADD) {
            recordFragment.onFaceDetected()
        } else if (event.type == FaceDetectEvent.Type.FACE_REMOVE) {
            recordFragment.onFaceLost()
        }
    }
}
