/*
 * A record click goes to the record event handler, and then the RecordStatusView inside this
 * control is reset.
 */
package com.talvetra.camerax.gui.view

import android.view.View
import com.talvetra.camerax.R
import com.talvetra.camerax.foundation.gui.view.RecordStatusView

class RecordControlClickListener(private val recordControlView: RecordControlView) : View.OnClickListener {
    override fun onClick(v: View?) {
        recordControlView.recordEventHandler?.onRecordClick()
        // The reset always runs, even when recordEventHandler is null.
        recordControlView.findViewById<RecordStatusView>(R.id.recordStatusView).reset()
    }
}
