/*
 * Handles a face detect event on the main thread by running the base subscriber's handling first
 * and then calling the fragment's unregister.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscriber

class FaceDetectEventHandler(private val fragment: PhotoBeautyFragment) : FaceDetectSubscriber() {

    override fun onEventMainThread(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        fragment.unregister()
    }
}
