package com.talvetra.camerax.foundation.statistics

import com.talvetra.camerax.foundation.analytics.EventTracker
import com.talvetra.camerax.foundation.api.beans.PhotoVideoInfo

/**
 * The statistics of a recording started from the record screen, sent through EventTracker.
 */
object StatisticsHelper {
    fun onCapture() {
        EventTracker.trackTapRecord()
    }

    fun logPhotoVideoInfo(info: PhotoVideoInfo) {
        EventTracker.trackVideoInfo(info)
    }
}
