/*
 * On click, passes the click to VdsAgent, then asks the ExportHost for its debug info and posts
 * that info as a DebugEvent through EventPoster.
 */
package com.talvetra.camerax.gui.activity

import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.assets.DebugEvent
import com.talvetra.foundation.util.event.EventPoster

class ExportClickListener(private val host: ExportHost) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        EventPoster.post(DebugEvent(host.getDebugInfo()))

    }

}
