/*
 * Handles face data collected on the login screen. An event carrying faceData10K stops recording
 * and has the data written to file.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.event.FaceDataCollectEvent
import com.talvetra.camerax.gui.event.FaceDataCollectSubscriber

class LoginFaceDataCollectHandler(private val activity: LoginActivity) : FaceDataCollectSubscriber() {
    override fun onEventMainThread(event: FaceDataCollectEvent?) {
        super.onEventMainThread(event)
        if (event?.faceData10K != null && !activity.faceDataProcessing) {
            activity.recordFragment?.stopRecord()
            // The flag is set before the write starts, so later events are ignored while this one
            // is handled. Nothing here clears the flag.
            activity.faceDataProcessing = true
            activity.loginPresenter?.write10KToFile(event!!.faceData10K!!)
        }
    }
}
