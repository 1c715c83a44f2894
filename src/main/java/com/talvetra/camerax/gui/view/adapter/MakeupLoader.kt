/*
 * Follows the same flow as the beauty-face loader, but for "makeup_ui", using makeup ext parsing
 * and makeup-layer values. When done it posts an AdapterRefresher, which calls
 * notifyDataSetChanged and then notifyItemChanged at the index equal to the list size.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

/**
 * Loads the local makeup resources into the adapter, optionally preceded by a "remove makeup" item,
 * then refreshes the adapter on the main thread.
 */
internal class MakeupLoader(val adapter: BeautyAdapter, private val addClear: Boolean, private val valueSource: FilterConfigHelper) : Runnable {
    // the list the load was started for (the adapter's reset gives a later load a new one)
    private val mList = adapter.mList

    override fun run() {
        val localResource = StyleInfoManager.getLocalResource("makeup_ui")
        val resourcePath = StyleInfoManager.getResourcePath("makeup_ui")
        // A null or empty resource leaves mList untouched, including the remove item, but the
        // refresh is still posted.
        if (localResource != null && localResource.list.size > 0) {
            if (addClear) {
                // The remove label is the first entry of the cax_beauty_item1 string array. Both
                // strings!! and context!! throw if adapter.context is null.
                val strings = adapter.context?.resources?.getStringArray(R.array.cax_beauty_item1)
                mList.add(BeautyNetBean(adapter.context!!.resources.getDrawable(R.drawable.cax_beauty_remove_makeup),
                        "", strings!![0], AppContextHolder.getColor(R.color.color_3d3d3d),
                        0f, MakeupConfigHolder.getNoneId(), 0, "", "", adapter.context?.resources?.getColor(R.color.color_33000000)!!, "", ""))
            }
            val list = arrayListOf<BeautyNetBean>()
            for (i in 0 until localResource.list.size) {
                val bean = localResource.list[i]
                val makeupBean = JsonUtils.parseExtMakeupBean(bean.ext)
                val localImagePath = resourcePath + bean.id + "@2x.png"

                val name = if (!adapter.isNonChineseLanguage()) makeupBean.lan.zhHans.name else makeupBean.lan.en.name

                // Alpha is scaled from a 0–1 fraction: color[3] = 0.25 gives 63, and RGB is passed
                // through as given.
                val colorInt = Color.argb((255 * makeupBean.color[3]).toInt(),
                    makeupBean.color[0].toInt(), makeupBean.color[1].toInt(), makeupBean.color[2].toInt())

                // Takes the value of the makeup layer stored for this id and the adapter's faceId.
                val value = valueSource.getMakeupLayer(bean.id, adapter.faceId).value

                val bindValue = bean.id
                // Fractional overlay RGB values are truncated by toFloat().toInt().
                val overlayInt = Color.argb((255 * makeupBean.overlay[3]).toInt(), makeupBean.overlay[0].toFloat().toInt(),
                    makeupBean.overlay[1].toFloat().toInt(), makeupBean.overlay[2].toFloat().toInt())

                val noneType = makeupBean.none_type
                // Unlike beauty-face items, version is 0 and the bind field is empty, and
                // none_type is carried in its place.
                list.add(BeautyNetBean(null,
                        localImagePath, name, colorInt, value, bindValue, 0, "", "", overlayInt, noneType, ""))
            }
            for (item in list) {
                mList.add(item)
            }
        }
        // AdapterRefresher reads loader.adapter, so the refresh runs on the main thread only after
        // this list has been filled.
        ThreadPools.mainThread.post(AdapterRefresher(this))
    }
}
