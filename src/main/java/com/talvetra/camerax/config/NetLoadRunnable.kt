/*
 * Takes the title of each task in the batch as a preset filter id. It then loads those filters in
 * a coroutine and records each id's list position in the global filter map.
 */
package com.talvetra.camerax.config

import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.foundation.asserts.BatchZipTask
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.coroutines.experimental.launch

class NetLoadRunnable(private val netLoadTask: BatchZipTask) : Runnable {
    override fun run() {
        val filterIds = netLoadTask.tasks.map {
            it.title
        }
        launch {
            PresetFilterManager.getInstance().setFilterIds(filterIds)
            PresetFilterManager.getInstance().loadPresetFilters(AppContextHolder.getAppContext())
            filterIds.forEach {
                // indexOf returns the first match, so duplicate titles all map to the first
                // title's index.
                StateManager.Global.instance.filterMap[it] = filterIds.indexOf(it)
            }
        }
        // This is posted right after launch, so listeners may run before the filter ids, presets
        // and map are ready.
        EventPoster.post(ItemEvent(9))
    }
}
