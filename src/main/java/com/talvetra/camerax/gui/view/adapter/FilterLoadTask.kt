/*
 * Builds filter rows from the locally stored "filter_ui" resources off the main thread and swaps
 * them into an adapter's list on the main thread. The primary constructor accepts any RecyclerView
 * adapter together with a list, so callers must pass the list that adapter actually displays. The
 * secondary constructor pairs a PhotoBeautyAdapter with its own mList. Each row carries a local
 * icon path, a localized name and an overlay color, with the version, value and rect color set to
 * zero.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import com.talvetra.camerax.foundation.api.beans.FilterExtBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

internal class FilterLoadTask(private val owner: RecyclerView.Adapter<*>, private val mList: ArrayList<BeautyNetBean>) : Runnable {

    constructor(owner: PhotoBeautyAdapter) : this(owner, owner.mList)

    override fun run() {
        val result = StyleInfoManager.getLocalResource("filter_ui")
        val localPrefix = StyleInfoManager.getLocalPath("filter_ui")
        val cachedSet = ArrayList<BeautyNetBean>()

        // A missing or empty resource posts an empty list, which clears the adapter.
        if (result != null && result.list.size > 0) {
            for (index in 0 until result.list.size) {
                val item = result.list[index]
                val ext = JsonUtils.fromJson(item.ext, FilterExtBean::class.java)
                val iconPath = "$localPrefix${item.id}@2x.png"
                val name = if (!AppContextHolder.isChinese()) {
                    ext.lan.en.name
                } else {
                    ext.lan.zhHans.name
                }
                val key = item.id
                // Alpha at index 3 is a fraction scaled by 255, so 1.0 gives 255; indices 0 to 2
                // are red, green and blue.
                val overlayColor = Color.argb(
                        ((ext.overlay[3] as Number).toFloat() * 255).toInt(),
                        (ext.overlay[0] as Number).toInt(),
                        (ext.overlay[1] as Number).toInt(),
                        (ext.overlay[2] as Number).toInt())
                cachedSet.add(BeautyNetBean(null, iconPath, name, 0, 0F, key, 0, "", "", overlayColor, "", ""))
            }
        }
        // The list is replaced on the main thread, just before the refresh.
        ThreadPools.mainThread.post(Runnable {
                    mList.clear()
                    mList.addAll(cachedSet)
                    owner.notifyDataSetChanged()
                    owner.notifyItemChanged(mList.size)
                })
    }
}
