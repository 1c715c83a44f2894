/*
 * Saves a default item choice to user preferences on a coroutine started from run, then posts item
 * event 8 through EventPoster.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.preference.UserPreference
import kotlinx.coroutines.experimental.launch

/**
 * Stores the default selection from the loaded assets in the background and posts event 8.
 */
internal class AssetsLoadLauncher(private val assetsLoadTask: BatchZipTask) : Runnable {
    override fun run() {
        launch {
            // An entry titled "auto" anywhere in the list wins, and "auto" with index 0 is stored.
            if (assetsLoadTask.infoList.any { it.title == "auto" }) {
                UserPreference.setString(AppConfig.autoSelectKey, "auto")
                UserPreference.setInt(AppConfig.autoSelectIndexKey, 0)
            } else {
                // Otherwise the first entry's title and priority are stored. infoList needs at
                // least one entry, or [0] throws.
                UserPreference.setString(AppConfig.autoSelectKey, assetsLoadTask.infoList[0].title)
                UserPreference.setInt(AppConfig.autoSelectIndexKey, assetsLoadTask.infoList[0].priority)
            }
        }
        // launch returns at once, so this post does not wait for the writes above.
        EventPoster.post(ItemEvent(8))
    }
}
