/*
 * Holds fixed ids for the none, beauty and remove list entries and for the two detail styles that
 * cannot be adjusted, and builds the eye sparkle resource path.
 */
package com.talvetra.camerax.media

import com.talvetra.camerax.foundation.device.StoragePaths
import com.talvetra.foundation.util.AppContextHolder
import java.io.File

/**
 * 妆容列表里的特殊条目 id
 */
class MakeupConfigHolder private constructor() {

    /** 美型列表里“去除美型”条目的 id */
    fun getRemoveBeautyFaceId() = removeItemId

    companion object {
        val instance by lazy { MakeupConfigHolder() }

        /** 默认妆容：无 */
        const val DEFAULT_MAKEUP_ID = "none"
        const val beautyId = "beauty"
        const val removeItemId = "remove"

        fun noneId() = DEFAULT_MAKEUP_ID
        fun getNoneId() = noneId()

        /** 细节列表中不能调节的两个样式 */
        fun getFirstDetailStyleId() = "original"
        fun getSecondDetailStyleId() = "natural"

        /** 眼神光资源在内置资源目录里 */
        fun getEyeSparklePath(): String {
            val dir = StoragePaths.getResourceFile(AppContextHolder.getAppContext(), MediaConstants.internalKey, MediaConstants.internalResourceKey)
            // A null resource directory yields the separator alone. Otherwise the path always ends
            // in a separator, so a file name can be appended directly.
            return (dir?.absolutePath ?: "") + File.separator
        }
    }
}
