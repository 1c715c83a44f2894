/*
 * Turns the locally stored "beautyface_ui" style resources into BeautyNetBean items and appends
 * them to the adapter list captured at construction. It then posts an AdapterRefreshRunnable
 * holding this loader to the main thread. Because it is a Runnable, the list filling happens on
 * whichever thread runs it, and only the posted step goes to the main thread.
 */
package com.talvetra.camerax.gui.view.adapter

import android.graphics.Color
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.media.effect.FilterConfigHelper
import com.talvetra.camerax.media.MakeupConfigHolder
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.AppContextHolder

/**
 * Loads the local beauty-face resources into the adapter, optionally preceded by a "clear" item,
 * then refreshes the adapter on the main thread.
 */
internal class BeautyFaceLoader(val adapter: BeautyAdapter, private val addClear: Boolean,
                         val valueSource: FilterConfigHelper): Runnable {
    // the list the load was started for (the adapter's reset gives a later load a new one)
    private val mList = adapter.mList

    override fun run() {
        val localResource = StyleInfoManager.getLocalResource("beautyface_ui")
        val resourcePath = StyleInfoManager.getResourcePath("beautyface_ui")
        // A null or empty resource adds nothing, not even the clear item, but the main-thread post
        // at the end still happens.
        if (localResource != null && localResource.list.size > 0) {
            if (addClear) {
                val string = AppContextHolder.getString(R.string.cax_beauty_face_clear)
                // Requires adapter.context to be non-null. The clear item is added before the
                // loop, so it sits ahead of every resource item.
                mList.add(BeautyNetBean(adapter.context!!.resources.getDrawable(R.drawable.cax_beauty_remove_icon),
                        "", string, AppContextHolder.getColor(R.color.color_3d3d3d),
                        0f, MakeupConfigHolder.getNoneId(), 0, "", "", adapter.context?.resources?.getColor(R.color.color_33000000)!!, "", ""))
            }
            // Items are collected here and appended to mList only after the loop, keeping the
            // resource order.
            val list = arrayListOf<BeautyNetBean>()
            for (i in 0 until localResource.list.size) {
                val bean = localResource.list[i]
                val faceBean = JsonUtils.parseBeautyFaceExtBean(bean.ext)
                val localImagePath = resourcePath + bean.id + "@2x.png"

                // The Simplified Chinese name is used unless the adapter reports a non-Chinese
                // language, in which case the English name is used.
                val name = if (!adapter.isNonChineseLanguage()) faceBean.lan.zhHans.name else faceBean.lan.en.name

                // Alpha is a 0–1 fraction scaled to 0–255, and RGB is taken as given. For example,
                // [255, 128, 0, 0.5] gives alpha 127, because 127.5 is truncated.
                val colorInt = Color.argb((255 * faceBean.color[3]).toInt(),
                        faceBean.color[0].toInt(), faceBean.color[1].toInt(), faceBean.color[2].toInt()
                )
                // The stored strength for this item id under the adapter's current faceId.
                val value = valueSource.getBeautyValue(bean.id, adapter.faceId)

                val bindValue = bean.id
                val version = bean.version
                val bindField = faceBean.value.type
                // The overlay channels go through toFloat before toInt, so any fractional RGB part
                // is truncated. Alpha is scaled the same way as in colorInt.
                val overlayInt = Color.argb((255 * faceBean.overlay[3]).toInt(), faceBean.overlay[0].toFloat().toInt(),
                        faceBean.overlay[1].toFloat().toInt(), faceBean.overlay[2].toFloat().toInt())

                list.add(BeautyNetBean(null,
                        localImagePath, name, colorInt, value, bindValue, version.toInt(), bindField, "", overlayInt, "", ""))
            }
            for (item in list) {
                mList.add(item)
            }
        }
        // Posted whether or not any item was added.
        ThreadPools.mainThread.post(AdapterRefreshRunnable(this))
    }
}
