/*
 * Runnable that turns the effect list of a fetched ResourceGetBean into EffectBeans, sorted by
 * index. It appends them to the EffectAdapter on the main thread.
 */
package com.talvetra.camerax.gui.view.adapter

import android.annotation.SuppressLint
import com.talvetra.camerax.foundation.api.beans.EffectExtBean
import com.talvetra.camerax.foundation.api.beans.ResourceGetBean
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.foundation.thread.ThreadPools
import com.talvetra.foundation.util.MoliveKit

internal class ResourceEffectLoader(@field:SuppressLint("StaticFieldLeak")
                                    private val owner: EffectAdapter, private val resourceBean: ResourceGetBean?) : Runnable
{

    override fun run() {
        // resourceBean must be non-null or the !! throws NullPointerException; the list is sorted
        // in place.
        val resourceList = this.resourceBean!!.data.list
        resourceList.sortWith(ResourceIndexComparator)
        val dataList = resourceList.mapNotNull {
            // Entries whose ext JSON does not parse are dropped.
            val ext = JsonUtils.fromJson(it.ext, EffectExtBean::class.java) ?: return@mapNotNull null
            // The icon comes from icon_2, and a missing localized name or prompt becomes an empty
            // string. The item's own version is kept.
            EffectBean(null, it.icon_2, if(MoliveKit.isChinese()) ext?.lan?.zhHans?.name ?: "" else ext?.lan?.en?.name ?: "",
                    if(MoliveKit.isChinese()) ext?.lan?.zhHans?.prompt ?: "" else ext?.lan?.en?.prompt ?: "",
                    it.id, it.version, ext.plugins, ext.isHas_overlay_filter, ext)
        }
        // Appending and refreshing both run in one main-thread task, so the list change and the
        // redraw happen together.
        ThreadPools.mainThread.post(Runnable {
            dataList.forEach { owner.mList.add(it) }
            owner.notifyDataSetChanged()
        })
    }


}
