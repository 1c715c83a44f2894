/*
 * Shows or hides the face-detection timeout hint on the record screen after the base subscriber
 * has handled the event. On a timeout, the hint becomes VISIBLE only when it is not already
 * showing and the faceDetectTimeOutKey preference is true. Any other event hides it as INVISIBLE,
 * so it keeps its layout space.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.gui.event.CXFaceDetectTimeOutSubscriber
import com.talvetra.camerax.gui.event.FaceDetectTimeOutEvent
import com.talvetra.foundation.preference.UserPreference

class FaceDetectTimeOutSubscriber internal constructor(private val recordFragment: RecordFragment) : CXFaceDetectTimeOutSubscriber() {
    override fun onEventMainThread(event: FaceDetectTimeOutEvent?) {
        super.onEventMainThread(event)
        if (event == null) {
            return
        }
        if (event.isTimeOut) {
            if ((recordFragment.requireView().findViewById<View>(R.id.faceDetectTimeOutTv) as TextView).visibility != View.VISIBLE
                && UserPreference.getBoolean(AppConfig.faceDetectTimeOutKey, false)) {
                (recordFragment.requireView().findViewById<View>(R.id.faceDetectTimeOutTv) as TextView).visibility = View.VISIBLE
                // A timeout that fails this check falls through, and the block below skips it
                // because that block handles only non-timeout events.
                return
            }
        }
        if (!event.isTimeOut) {
            if ((recordFragment.requireView().findViewById<View>(R.id.faceDetectTimeOutTv) as TextView).visibility == View.VISIBLE) {
                (recordFragment.requireView().findViewById<View>(R.id.faceDetectTimeOutTv) as TextView).visibility = View.INVISIBLE
            }
        }
    }
}
