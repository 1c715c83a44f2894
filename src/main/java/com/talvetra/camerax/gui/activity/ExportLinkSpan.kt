/*
 * Clickable span that RefreshFaceInfoCoroutine attaches to the export notice when MoliveKit
 * reports no login. A tap opens the activity's face export screen, and the text is drawn
 * underlined in the color_ff5467 resource color.
 */
package com.talvetra.camerax.gui.activity

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.talvetra.camerax.R

internal class ExportLinkSpan(private val parent: RefreshFaceInfoCoroutine) : ClickableSpan() {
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
