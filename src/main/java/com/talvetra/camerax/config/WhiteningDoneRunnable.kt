/*
 * Stateless Runnable that logs that processing finished and posts an ItemEvent for subscribers to
 * react to.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.mdlog.MDLog

object WhiteningDoneRunnable : Runnable {
    override fun run() {
        MDLog.i(CameraXConstants.LogTags.getTag(), "assets whitening all finished")
        EventPoster.post(ItemEvent(17))
    }
}
