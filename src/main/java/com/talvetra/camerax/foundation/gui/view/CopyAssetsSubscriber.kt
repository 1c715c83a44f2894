/*
 * Rebuilds the filter strip's names on certain item events, then recentres the looping list and
 * reports the selected filter. Names come straight from the preset filters when no list is cached;
 * otherwise they come from the cached resource list, narrowed to the presets' origin ids and
 * localized through each entry's ext JSON.
 */
package com.talvetra.camerax.foundation.gui.view

import android.text.TextUtils
import com.talvetra.camerax.assets.ItemEvent
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.event.handler.ItemEventHandler
import com.talvetra.camerax.foundation.api.beans.ExtBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.foundation.util.AppContextHolder

class CopyAssetsSubscriber(private val recyclerView: FilterRecyclerView) : ItemEventHandler() {

    override fun onEventMainThread(event: ItemEvent?) {
        refreshFilterList(event)
    }

    fun refreshFilterList(event: ItemEvent?) {
        // The base handler runs first, so a null event reaches it before the !! below throws.
        super.onEventMainThread(event)
        // Only event types 1 and 9 refresh, and only with a FilterAdapter, since it is cast below.
        if ((event!!.type == 1 || event.type == 9) && recyclerView.adapter is FilterAdapter) {
            // 拿到本地缓存的数据
            val localCache =
                UserPreference.getString(AppConfig.filterListKey(), "")
            val names: List<String>
            // A missing cache reads as the "" default and falls back to the presets' own names.
            if (TextUtils.isEmpty(localCache)) {
                names = PresetFilterManager.getInstance().getPresetFilters(recyclerView.context)!!
                    .map { it.filterName }.toMutableList()
            } else {
                val resourceGetBean =
                    JsonUtils.parseResourceGet(localCache)
                // 已拿到的预置滤镜id数据
                val originIds =
                    PresetFilterManager.getInstance().getPresetFilters(recyclerView.context)!!
                        .map { it.getOriginFilterName() }
                // 预置滤镜信息
                val presetFilters: ResourceGetBean.DataBean = resourceGetBean.data!!
                // 将预置滤镜和已拿到的数据求交集
                val listBeans: List<ResourceGetBean.DataBean.ListBean> = presetFilters.list
                // Order follows the cached list, not the presets; cached entries matching no
                // preset are dropped.
                val filterNamesObj = listBeans.filter {
                    originIds.contains(it.id)
                }.map {
                    val extBean = JsonUtils.fromJson(it.ext, ExtBean::class.java)
                    // Simplified Chinese names unless the app reports itself overseas, then
                    // English.
                    if (!AppContextHolder.isOverseas()) {
                        extBean.lan.zhHans.name
                    } else {
                        extBean.lan.en.name
                    }
                }
                names = filterNamesObj
            }
            val adapter = recyclerView.adapter as FilterAdapter
            adapter.setFilterNames(names)
            recyclerView.selectedPosition = 1
            // Guards the division below against an empty list.
            if (names.isNotEmpty()) {
                // start near the middle of the looping list, aligned to a multiple of its size
                val position = Int.MAX_VALUE / 2 / names.size * names.size
                recyclerView.scrollToCenter(
                    position + 1,
                    true
                )
            }
            (recyclerView.adapter as FilterAdapter).apply {
                // Reads selectedPosition after the scroll, and runs even when names is empty.
                val filterName = getFilterNameAt(recyclerView.selectedPosition)
                recyclerView.getFilterEventListener()
                    ?.onFilterSelected(recyclerView.selectedPosition, filterName)
            }
        }
    }
}
