/*
 * Updates the home screen's face guide when a face-detect event arrives on the main thread.
 * hasFace comes from the face-detect parameters held by FilterConfigHelper, not from the event's
 * contents. Until the first-face preference is set, a non-null event with a face hides the
 * first-recognition view, shows the beauty guide with the start-face text, saves the preference
 * and tracks the gender of the first face. Whenever that guide is visible and more than one face
 * is present, its text changes to the many-faces message.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.gui.event.FaceDetectEvent
import com.talvetra.camerax.gui.event.FaceDetectSubscriber
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.preference.UserPreference

class HomeActivityFaceDetectSubscriber(private val home: HomeActivity) : FaceDetectSubscriber() {

    override fun onEventMainThread(event: FaceDetectEvent?) {
        onFaceDetected(event)
    }

    fun onFaceDetected(event: FaceDetectEvent?) {
        super.onEventMainThread(event)
        var hasFace = FilterConfigHelper.getInstance().getFaceDetectCompleteParameters().isNotEmpty()
        // The first-face guide is shown only once
        if (!UserPreference.getBoolean(AppConfig.getFirstFaceGuideKey(), false)) {
            // A null event skips this one-time step and leaves the preference unset, so a later
            // event can still run it.
            if (event != null && hasFace) {
                (home.findViewById<View>(R.id.ll_first_face_recognition) as LinearLayout).visibility = View.GONE
                (home.findViewById<View>(R.id.fl_guild_more_beauty_fun)).visibility = View.VISIBLE
                (home.findViewById<View>(R.id.fl_guild_more_beauty_fun).findViewById<View>(R.id.tv_beauty_text) as TextView).text =
                        home.resources.getString(R.string.guild_start_face)
                // Saved before the gender lookup, so this step runs only once even when no face
                // parameters are found.
                UserPreference.setBoolean(AppConfig.getFirstFaceGuideKey(), true)
                var faceParameters = FilterConfigHelper.getInstance().getFaceParameters()
                if (faceParameters != null && faceParameters.isNotEmpty()) {
                    EventTracker.trackFirstFaceGender(faceParameters.elementAt(0).gender)
                }
            }
        }
        // Checked on every event, including the one that just showed the guide, so with two or
        // more faces the start-face text is replaced right away.
        if (home.findViewById<View>(R.id.fl_guild_more_beauty_fun).visibility == View.VISIBLE && hasFace && FilterConfigHelper.getInstance().getFaceParameters().size > 1) {
            (home.findViewById<View>(R.id.fl_guild_more_beauty_fun).findViewById<View>(R.id.tv_beauty_text) as TextView).text =
                    home.resources.getString(R.string.guild_many_face_recognize)
        }
    }
}
