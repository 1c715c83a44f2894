/*
 * A single shared instance lazily loads the preset filter list from a directory under the app's
 * file directory, using the ids given to setIds. It maps filter names to indices, and for a given
 * index it builds a fresh SingleLineGroupFilter, applying any stored lookup intensity. setIds must
 * be called before the first load to affect it. releaseFilters drops the list, so the next getter
 * reloads it.
 */
package com.talvetra.camerax.media.filter.preview

import android.content.Context
import android.text.TextUtils
import com.talvetra.camerax.media.MediaConstants
import com.talvetra.camerax.media.effect.CXLookupFilter
import com.talvetra.camerax.media.effect.MMPresetFilter
import com.talvetra.foundation.util.FileUtils
import project.android.imageprocessing.b.b.s
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.filter.SingleLineGroupFilter
import java.io.File

class FilterManager private constructor() {

    /**
     * Null means not loaded yet. An empty list is also treated as not loaded and triggers a
     * reload.
     */
    private var generateFilters: MutableList<MMPresetFilter>? = null
    private var ids: List<String>? = null
    /**
     * 默认滤镜
     */
    var defaultFilter: String? = null
        private set

    /**
     * Maps a filter index to its intensity. Entries come from FilterChooserSubscriber and are
     * never removed here.
     */
    var lookupFilterMap: HashMap<Int, Float> = hashMapOf()

    /**
     * @param ids
     */
    fun setIds(ids: List<String>) {
        this.ids = ids
    }

    fun hasGeneratedFilters() = generateFilters != null

    /**
     * 获得所有可用电影滤镜
     *
     * @return
     */
    fun getGenerateFilters(context: Context): MutableList<MMPresetFilter>? {
        if ( null == generateFilters || generateFilters!!.size == 0 ) {
            resetFilters(context)
        }
        return generateFilters
    }

    /**
     * 加载电影滤镜
     *
     * @param context
     */
    fun resetFilters(context: Context) {
        val baseFilePath = FileUtils.getFileDirectory(context)
        // Every load is called with isOnline = true.
        this.generateFilters = FilterLoader.load(context, baseFilePath.absolutePath + File.separator + MediaConstants.lightRoomFiltersKey, this.ids , isOnline = true)
    }

    fun getFilterName(context: Context, index: Int): String {
        if ( null == generateFilters ) {
            generateFilters = getGenerateFilters(context)
        }
        // For example, with 5 filters, index 5 or -1 yields "unknow".
        if ( index < 0 || index >= generateFilters!!.size ) {
            return "unknow"
        }
        return generateFilters!![index].filterName
    }

    fun getFilterGroupByIndex(index: Int, context: Context): BasicFilter {
        if ( null == generateFilters || generateFilters!!.size == 0 ) {
            generateFilters = getGenerateFilters(context)
        }
        // An index out of range returns a plain s() instead of a preset group.
        if ( index < 0 || index >= generateFilters!!.size ) {
            return s()
        }
        val presetFilter = generateFilters!![index]
        val processUnits = presetFilter.processUnits
        // Each call creates new filter objects from the preset's process units, and nothing is
        // cached. If the map holds 2 -> 0.6f, every CXLookupFilter built for index 2 gets 0.6.
        val imageFilters = MMPresetFilter.getFilterGroupByUnits(processUnits, context)
        if (lookupFilterMap.containsKey(index)){
            imageFilters.forEach {
                if (it is CXLookupFilter) {
                    it.setIntensity(lookupFilterMap.get(index)!!)
                }
            }
        }
        return SingleLineGroupFilter(imageFilters)
    }

    fun initFilterManager() {
    }

    fun getDefaultIndex(context: Context): Int {
        return getFilterIndexByName(context, defaultFilter)
    }

    fun getFilterIndexByName(context: Context, name: String?): Int {
        if (null == generateFilters || generateFilters!!.size == 0) {
            generateFilters = getGenerateFilters(context)
        }
        if (generateFilters == null) return 0
        // An empty name falls back to defaultFilter. If both are empty, the result is 0.
        val targetName = if (TextUtils.isEmpty(name)) defaultFilter else name
        if (TextUtils.isEmpty(targetName)) {
            return 0
        }
        val filterSize = generateFilters!!.size
        for (i in 0 until filterSize) {
            if (targetName == generateFilters!![i].filterName) {
                return i
            }
        }
        // An unmatched name also returns 0, which is the same result as a match on the first
        // filter.
        return 0
    }

    fun releaseFilters() {
        if (generateFilters != null) {
            generateFilters!!.clear()
            generateFilters = null
        }
        // godFatherFilter and groupFiltersMap live in the companion, so clearing them affects
        // every user. groupFiltersMap stays null afterwards.
        if (godFatherFilter != null) {
            godFatherFilter = null
        }
        if (groupFiltersMap != null) {
            groupFiltersMap!!.clear()
            groupFiltersMap = null
        }
    }

    companion object {
        val PATH_SHADER = "light_room_filters"
        /**
         * 原图滤镜名称
         */
        val FILTER_ORIGINAL = "000.Original"
        private var godFatherFilter: MMPresetFilter? = null
        /**
         * 根据名称获取电影滤镜资源渲染组
         */
        var groupFiltersMap: HashMap<String, SingleLineGroupFilter>? = HashMap()

        /**
         * 选择的滤镜id
         */
        val KEY_INTENT_FILTER_INDEX = "KEY_INTENT_FILTER_INDEX"
        /**
         * The instance is created once, when the companion is initialised.
         */
        val instance: FilterManager

        init {
            instance = FilterManager()
        }
    }

}
