/*
 * Singleton task that posts an ItemEvent carrying 18 through EventPoster.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.foundation.util.event.EventPoster

object ReportEvent18Task : Runnable {
    override fun run() {
        EventPoster.post(ItemEvent(18))
    }
}
