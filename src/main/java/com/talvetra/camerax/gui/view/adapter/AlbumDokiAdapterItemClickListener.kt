/*
 * Forwards a click on an album item to the adapter's mListenerDoki with the position fixed at
 * construction, after passing it to VdsAgent.onClick; a null listener ignores it.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class AlbumDokiAdapterItemClickListener(private val adapter: AlbumDokiAdapter, private val position: Int) : View.OnClickListener {
    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        adapter.mListenerDoki?.onItemClick(position)
    }
}
