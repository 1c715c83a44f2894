/*
 * Reports a click to VdsAgent, then passes the position fixed at construction to the
 * AlbumFaceAdapter's itemClickListener, skipping it when that listener is null.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class FilterItemClickListener(private val owner: AlbumFaceAdapter,
                                       private val position: Int): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        owner.itemClickListener?.onItemClick(position)
    }
}
