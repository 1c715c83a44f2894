/*
 * Relays each face-detection event to the beauty fragment by calling initFaces after the base
 * subscriber has handled it.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscriber as FaceDetectEventSubscriber

class FaceDetectSubscriber(private val fragment: BeautyFragment) : FaceDetectEventSubscriber() {

    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        fragment.initFaces()
    }
}
