/*
 * Created for the "original_0" fallback style: construction switches the filter to that index and
 * posts a CountEvent with the index modulo the preset filter count, held at one or more.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.assets.CountEvent
import com.talvetra.camerax.media.filter.preview.PresetFilterManager
import com.talvetra.foundation.util.event.EventPoster
import com.talvetra.foundation.util.MoliveKit

class ApplyOriginalStyleCoroutine(val listener: BeautyStyleReadListener, val styleIndex: Int?) {

    init {
        listener.fragment.listener?.changeFilter(styleIndex!!)

        // 发送风格序号事件
        EventPoster.post(CountEvent(styleIndex!! % Math.max(PresetFilterManager.getInstance().getPresetFilters(MoliveKit.getAppContext())!!.size, 1)))

    }
}
