/*
 * On each face-detection event, after the base handling, asks the fragment to show its
 * not-recognized view.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscriber

class BeautyFaceDetectSubscriber constructor(private val fragment: BeautyFragment) : FaceDetectSubscriber() {
    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        fragment.showNotRecognizeView()
    }
}
