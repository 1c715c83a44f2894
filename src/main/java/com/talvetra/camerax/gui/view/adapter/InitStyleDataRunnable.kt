/*
 * Builds the style rows from the local "style_ui" manifest and hands them to NotifyAdapterRunnable
 * on the main thread. That runnable swaps them into the adapter. The items field is the only state
 * the two share: it is written here before the post and read there.
 */
package com.talvetra.camerax.gui.view.adapter

import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.device.JsonUtils
import com.talvetra.camerax.foundation.device.StyleInfoManager
import com.talvetra.camerax.gui.beauty.BeautyStyleMapper
import com.talvetra.foundation.thread.ThreadPools

internal class InitStyleDataRunnable constructor(val adapter: PhotoBeautyAdapter) : Runnable {
    /** The rows this load built; empty when the manifest is missing or empty. */
    internal var items: List<BeautyNetBean> = emptyList()

    override fun run() {
        val manifest = StyleInfoManager.getLocalResource("style_ui")
        val resPath = StyleInfoManager.getResourcePath("style_ui")
        var item: BeautyNetBean?

        if (manifest != null && manifest.list.size > 0) {
            val tempList = (0 until manifest.list.size).asSequence().mapTo(mutableListOf<BeautyNetBean>()) { k ->
                val extBean = JsonUtils.parseExtBean(manifest.list[k].ext)
                // The display name is the simplified-Chinese label unless the adapter reports a
                // non-Chinese language. The last argument always keeps the Chinese label.
                BeautyNetBean(null,
                        "$resPath${manifest.list[k].id}@2x.png",
                        if (!adapter.isNonChineseLanguage()) extBean.lan.zhHans.name else extBean.lan.en.name,
                        0,
                        0f,
                        manifest.list[k].id,
                        manifest.list[k].version,
                        "",
                        extBean.type,
                        adapter.mContext?.resources?.getColor(R.color.color_33000000)!!,
                        "",
                        extBean.lan.zhHans.name)
            }

            // Built-in custom style entry, put first when beauty face is available
            item = BeautyNetBean(null,
                    "",
                    adapter.mContext!!.resources.getString(R.string.beauty_style_custom),
                    0,
                    0f,
                    BeautyStyleMapper.CUSTOM,
                    -1,
                    "",
                    "",
                    adapter.mContext?.resources?.getColor(R.color.color_33000000)!!,
                    "",
                    "")
            // The custom entry is built on every load but is inserted at index 0 only with beauty
            // face, which shifts every manifest row down by one.
            if (adapter.hasBeautyFace()) {
                tempList.add(0, item)
            }
            // One list per load: NotifyAdapterRunnable puts it in place of what was there, on
            // the main thread.
            items = tempList
        }

        // This is posted even when the manifest is missing or empty, and in that case the adapter
        // list is cleared.
        ThreadPools.mainThread.post(NotifyAdapterRunnable(this))
    }

}
