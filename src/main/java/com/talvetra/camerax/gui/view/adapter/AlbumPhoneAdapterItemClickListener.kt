/*
 * Reports a row click to VdsAgent, then passes the position captured at construction to the
 * AlbumPhoneAdapter's listener, if one is set.
 */
package com.talvetra.camerax.gui.view.adapter

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal class AlbumPhoneAdapterItemClickListener(private val owner: AlbumPhoneAdapter,
                                            private val position: Int): View.OnClickListener {
    @Instrumented
    override fun onClick(v: View?) {
        VdsAgent.onClick(this, v)
        owner.onClickListener?.onItemClick(position)
    }

}
