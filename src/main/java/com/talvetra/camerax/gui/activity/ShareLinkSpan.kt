/*
 * Clickable span that RefreshFaceInfoCoroutine puts at the start of the export notice for
 * logged-in users. Like ExportLinkSpan, a tap opens the face export screen and the text is drawn
 * underlined in color_ff5467.
 */
package com.talvetra.camerax.gui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R

internal class ShareLinkSpan(private val parent: RefreshFaceInfoCoroutine) : ClickableSpan() {
    @Instrumented
    override fun onClick(widget: View?) {
        VdsAgent.onClick(this, widget)
        parent.parent.activity.jumpToFaceExportActivity()
    }

    override fun updateDrawState(ds: TextPaint?) {
        ds?.color = parent.parent.activity.resources.getColor(R.color.color_ff5467)
        ds?.isUnderlineText = true
    }
}
