/*
 * Holds what the media module caches in memory. clear releases the preset filters through
 * FilterManager.
 */
package com.talvetra.camerax.media.cache

import com.talvetra.camerax.media.filter.preview.FilterManager

/**
 * 媒体模块在内存里缓存的内容（预置滤镜列表）；应用退出时清空
 */
class MediaCache private constructor() {

    fun clear() {
        FilterManager.instance.releaseFilters()
    }

    companion object {
        private val holder by lazy { MediaCache() }

        fun getInstance() = holder
    }
}
