/*
 * Click handler for one detail row: it reports the click to the analytics agent, then asks the
 * adapter to reset this row's style to 0 under the selected item's id, which is null when nothing
 * is selected.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class DetailItemClickListener(private val adapter: PhotoBeautyDetailAdapter, private val bean: BeautyDetailBean, private val position: Int) : View.OnClickListener {

    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        val styleId = bean.styleId
        adapter.updateItemValue(styleId, adapter.selectedItem?.id, position, 0f, true)
    }

}
