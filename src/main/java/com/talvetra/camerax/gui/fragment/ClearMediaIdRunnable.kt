/*
 * Reports the end of recording for a media id, and also reports a save when the save-record
 * preference is on.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.foundation.preference.UserPreference

internal class ClearMediaIdRunnable(
    private val mediaId : Long
) : Runnable {
  public override fun run() {
    EventTracker.trackEndRecord(mediaId)
    // A missing preference counts as off, so only the end event is sent.
    if (UserPreference.getBoolean(AppConfig.saveRecordKey(), false)) {
      EventTracker.trackSaveRecord(mediaId)
    }
  }
}
