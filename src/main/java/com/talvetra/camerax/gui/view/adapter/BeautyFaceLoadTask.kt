/*
 * Builds beauty-face rows for a PhotoBeautyAdapter from the locally stored "beautyface_ui"
 * resources and installs them in the adapter. When clearFlag is set, a removal row with a drawable
 * icon goes first. Every resource item then yields one row with an icon path, localized name,
 * colors, value type and current strength. The strength comes from the FilterConfigHelper for the
 * owner's faceId. Rows are gathered in a local list, and owner.mList is changed only inside the
 * runnable posted to the main thread, so the background part never touches it.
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

internal class BeautyFaceLoadTask(
        private val owner: PhotoBeautyAdapter,
        private val clearFlag: Boolean,
        private val processor: FilterConfigHelper
) : Runnable {

    override fun run() {
        // If the resource is missing or empty, only the optional removal row is posted, and the
        // adapter's old rows are still cleared.
        val result = StyleInfoManager.getLocalResource("beautyface_ui")
        val localPrefix = StyleInfoManager.getLocalPath("beautyface_ui")
        val cachedSet = ArrayList<BeautyNetBean>()
        // owner.context must be non-null here or the !! throws.
        if (clearFlag) {
            cachedSet.add(BeautyNetBean(
                    owner.context!!.resources.getDrawable(R.drawable.cax_beauty_remove_icon),
                    "",
                    AppContextHolder.getString(R.string.cax_beauty_face_clear),
                    AppContextHolder.getColor(R.color.color_3d3d3d),
                    0.0F,
                    MakeupConfigHolder.instance.getRemoveBeautyFaceId(),
                    0,
                    "",
                    "",
                    owner.context!!.resources.getColor(R.color.color_33000000),
                    "",
                    ""))
        }
        if (result != null && result.list.size > 0) {
            for (index in 0 until result.list.size) {
                val item = result.list[index]
                val ext = JsonUtils.parseBeautyFaceExtBean(item.ext)
                val iconPath = "$localPrefix${item.id}@2x.png"
                val name = if (owner.isNonChineseLanguage()) {
                    ext.lan.en.name
                } else {
                    ext.lan.zhHans.name
                }
                // The ext color array holds red, green and blue at indices 0 to 2 on a 0 to 255
                // scale and alpha at index 3 as a fraction, so [255, 0, 0, 0.5] gives argb(127,
                // 255, 0, 0), since 127.5 is truncated.
                val rectColor = Color.argb(
                        ((ext.color[3] as Number).toFloat() * 255).toInt(),
                        (ext.color[0] as Number).toInt(),
                        (ext.color[1] as Number).toInt(),
                        (ext.color[2] as Number).toInt())
                val key = item.id
                // Reads the saved strength for this id under the owner's current faceId, so rows
                // reflect the face being edited.
                val value = processor.getBeautyValue(key, owner.faceId)
                val version = item.version
                val type = ext.value.type
                // Same layout as the rect color, but channels pass through toFloat first, so a
                // value like 12.9 becomes 12.
                val overlayColor = Color.argb(
                        ((ext.overlay[3] as Number).toFloat() * 255).toInt(),
                        (ext.overlay[0] as Number).toFloat().toInt(),
                        (ext.overlay[1] as Number).toFloat().toInt(),
                        (ext.overlay[2] as Number).toFloat().toInt())
                cachedSet.add(BeautyNetBean(null, iconPath, name, rectColor, value, key, version, type, "", overlayColor, "", ""))
            }
        }
        // The list is replaced on the main thread, and the adapter is notified right afterwards.
        ThreadPools.mainThread.post(Runnable {
                    owner.mList.clear()
                    owner.mList.addAll(cachedSet)
                    owner.notifyDataSetChanged()
                    owner.notifyItemChanged(owner.mList.size)
                })
    }
}
