package com.talvetra.camerax.media.filter.preview

import android.content.Context
import com.talvetra.camerax.media.effect.MMPresetFilter

/**
 * The preset colour filters under the name the resource loaders and screens use; the list itself
 * is kept by FilterManager.
 */
class PresetFilterManager private constructor() {

    private val filters get() = FilterManager.instance

    fun setFilterIds(ids: List<String>) = filters.setIds(ids)

    fun loadPresetFilters(context: Context) = filters.resetFilters(context)

    fun getPresetFilters(context: Context): MutableList<MMPresetFilter>? = filters.getGenerateFilters(context)

    fun getFilterNameByIndex(context: Context, index: Int) = filters.getFilterName(context, index)

    fun getLookupFilterMap() = filters.lookupFilterMap

    companion object {
        @get:JvmName("instance")
        val instance by lazy { PresetFilterManager() }

        fun getInstance() = instance
    }
}
