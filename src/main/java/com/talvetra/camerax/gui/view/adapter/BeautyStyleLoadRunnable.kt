/*
 * Reads the locally stored style_ui resource list and appends one BeautyNetBean per entry to the
 * list the adapter held when this runnable was built. Each name comes from the Simplified Chinese
 * or the English text in the entry's parsed ext JSON, chosen by the adapter's language check. When
 * the adapter reports a custom style, a custom entry is put first. The refresh is then posted to
 * the main thread through BeautyStyleUpdateRunnable.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.foundation.thread.ThreadPools

class BeautyStyleLoadRunnable(val manager:BeautyAdapter,val shouldNotifyFocus:Boolean):Runnable {
    // the list the load was started for (the adapter's reset gives a later load a new one)
    private val mList = manager.mList
    override fun run() {
        val list = StyleInfoManager.getLocalResourceBean("style_ui")
        val stylePath = StyleInfoManager.getResourcePath("style_ui")
        // With no list or an empty one, nothing is added, but the update is still posted.
        if (list != null && list.list.size > 0) {
            val mutableList = mutableListOf<BeautyNetBean>()
            (0 until list.list.size).forEach {i ->
                val item = list.list[i]
                val bean = JsonUtils.parseExtBean(item.ext)
                val previewPath = stylePath + list.list[i].id + "@2x.png"
                val name = if (!manager.isNonChineseLanguage()) bean.lan.zhHans.name else bean.lan.en.name
                mutableList.add(BeautyNetBean(null, previewPath, name, 0, 0f, list.list[i].id, 0, "", bean.type, manager.context?.resources?.getColor(R.color.color_B3504EFF)!!, "", bean.lan.zhHans.name))
            }
            mutableList.forEach {
                mList.add(it)
            }
            val cu = BeautyNetBean(null, "", manager.context!!.resources.getString(R.string.beauty_style_custom), 0, 0f, BeautyStyleMapper.getCustomStyleId(), -1, "", "", manager.context?.resources?.getColor(R.color.color_B3504EFF)!!, "", "")
            // Inserting at index 0 shifts every loaded style up by one. BeautyStyleUpdateRunnable
            // therefore skips focus index 0 whenever a custom style exists.
            if (manager.checkCustomStyle()) {
                mList.add(0,cu)
            }
        }
        ThreadPools.mainThread.post(BeautyStyleUpdateRunnable(this))
    }

}
