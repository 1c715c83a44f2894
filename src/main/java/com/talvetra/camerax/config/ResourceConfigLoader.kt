/*
 * Gets the filter resource list from the cached JSON, or from the bundled asset when the cache
 * string is empty. It passes the list's ids to PresetFilterManager, records each id's position in
 * the global filter map, loads the preset filters and posts an event. Every step runs on the
 * caller's thread, so the event is posted only after loading returns.
 */
package com.talvetra.camerax.config

import android.text.TextUtils
import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder
import java.io.InputStreamReader

object ResourceConfigLoader {
    fun run() {
        val result = UserPreference.getString(AppConfig.resourceCacheKey(), "")

        val resourceMessage = if (!TextUtils.isEmpty(result)) {
            JsonUtils.fromJson<ResourceGetBean>(result, ResourceGetBean::class.java)
        } else {
            // 缓存为空时读取内置的资源列表,并写入缓存
            val am = AppContextHolder.getResources().assets
            val inputStream = am.open("networkApi/indexFilter.json")
            val bean = InputStreamReader(inputStream).use { JsonUtils.fromReader<ResourceGetBean>(it, ResourceGetBean::class.java) }
            // Writing the bundled list back to the cache means later calls take the first branch.
            UserPreference.setString(AppConfig.resourceCacheKey(), JsonUtils.toJson(bean))
            bean
        }
        resourceMessage?.apply {
            data?.apply {
                list?.apply {
                    val filterIds = map {
                        it.id
                    }
                    PresetFilterManager.getInstance().setFilterIds(filterIds)
                    filterIds.forEach {
                        // For ids [a, b, a], indexOf gives a→0 and b→1.
                        StateManager.Global.instance.filterMap[it] = filterIds.indexOf(it)
                    }
                }
            }
        }
        // This runs even when the bean, its data or its list is null, in which case no filter ids
        // were set here.
        PresetFilterManager.getInstance().loadPresetFilters(AppContextHolder.getAppContext())
        EventPoster.post(ItemEvent(1))
    }
}
