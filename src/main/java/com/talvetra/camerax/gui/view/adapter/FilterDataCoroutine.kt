/*
 * Turns an already fetched filter ResourceGetBean into BeautyNetBean rows and installs them in a
 * PhotoBeautyAdapter. Unlike the local loaders, each row takes its icon path straight from
 * item.icon_2 and keeps the item's version. The rect color and value are left at zero.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.foundation.util.AppContextHolder
import kotlinx.coroutines.experimental.CoroutineScope
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch

internal class FilterDataCoroutine(
        private val owner: PhotoBeautyAdapter,
        private val filterData: ResourceGetBean,
        private val scope: CoroutineScope
) {

    /**
     * Runs on the caller's thread. The list is replaced and notified on the main thread through
     * launch(UI).
     */
    fun runInScope() {
        // There is no null or size check, so an empty list still clears the adapter's rows.
        val result = filterData.data
        val cachedSet = ArrayList<BeautyNetBean>()

        for (index in 0 until result.list.size) {
            val item = result.list[index]
            val ext = JsonUtils.fromJson(item.ext, FilterExtBean::class.java)
            val iconPath = item.icon_2
            // Any locale that AppContextHolder does not treat as Chinese gets the English name.
            val name = if (!AppContextHolder.isChinese()) {
                ext.lan.en.name
            } else {
                ext.lan.zhHans.name
            }
            val key = item.id
            val version = item.version
            // Overlay holds red, green and blue at 0 to 255 and alpha as a fraction, so [0, 0, 0,
            // 0.4] becomes argb(102, 0, 0, 0).
            val overlayColor = Color.argb(
                    ((ext.overlay[3] as Number).toFloat() * 255).toInt(),
                    (ext.overlay[0] as Number).toInt(),
                    (ext.overlay[1] as Number).toInt(),
                    (ext.overlay[2] as Number).toInt())
            cachedSet.add(BeautyNetBean(null, iconPath, name, 0, 0F, key, version, "", "", overlayColor, "", ""))
        }
        launch(UI) {
            owner.mList.clear()
            owner.mList.addAll(cachedSet)
            owner.notifyDataSetChanged()
            owner.notifyItemChanged(owner.mList.size)
        }
    }
}
