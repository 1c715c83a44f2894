/*
 * Handles a click on a beauty detail item. After the analytics hook, it passes the item's key, the
 * adapter's current bean id (possibly null), the position, 0f and true to the adapter's
 * onItemClick.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

class BeautyItemClickListener(private val adapter:BeautyDetailAdapter,private val item:BeautyDetailBean,private val position:Int):View.OnClickListener {
    @Instrumented
    override fun onClick(v:View?) {
        VdsAgent.onClick(this,v)
        adapter.onItemClick(item.key, adapter.currentBean?.id, position, 0f, true)
    }

}
