/*
 * Runnable that builds EffectBeans from the effect resource stored on the device under
 * EffectAdapter.EFFECT_NAME. It then asks the main thread to refresh the adapter.
 */
package com.talvetra.camerax.gui.view.adapter

import android.annotation.SuppressLint
import com.talvetra.camerax.foundation.api.beans.EffectExtBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit

/**
 * Loads the locally stored effects, sorted by index, into the adapter's list.
 */
internal class LocalEffectLoader(@field:SuppressLint("StaticFieldLeak")
                                 private val owner: EffectAdapter) : Runnable
{
    override fun run() {
        val id = EffectAdapter.EFFECT_NAME
        val resourceBean = StyleInfoManager.getLocalResource(id)
        val destDir = StyleInfoManager.getResourceDir(id)
        // With no local resource or no list, nothing is added and no refresh is posted.
        if (resourceBean != null && resourceBean.list != null)
        {
            val list = resourceBean.list
            // Sorting happens in place on the resource bean's own list.
            list.sortWith(IndexComparator)
            val dataList = list.mapNotNull {
                // Entries whose ext JSON does not parse are skipped rather than failing the whole
                // load.
                val ext = JsonUtils.fromJson(it.ext, EffectExtBean::class.java) ?: return@mapNotNull null
                EffectBean(null,
                        destDir + it.id + "@2x.png",
                        if(MoliveKit.isChinese()) ext.lan.zhHans.name else ext.lan.en.name,
                                if(MoliveKit.isChinese()) ext.lan.zhHans.prompt else ext.lan.en.prompt,
                        it.id,
                        0,
                        ext.plugins, ext.isHas_overlay_filter, ext)
            }
            // Items are appended to owner.mList on the thread running this loader; only the
            // refresh is posted to the main thread.
            dataList.forEach { owner.mList.add(it) }
            ThreadPools.mainThread.post(Runnable {
                owner.notifyDataSetChanged()
            })
        }
    }
}
