/*
 * Returns the recorder to preview by setting the shared preview flag and telling the record
 * control view to leave record mode.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.gui.view.RecordControlView

internal class PrepareRecordRunnable(
    private val recordFragment : RecordFragment
) : Runnable {
  public override fun run() {
    StateManager.Recorder.instance.preview = true
    recordFragment.requireView()
        .findViewById<RecordControlView>(R.id.recordControlView)
        .exitRecordMode()
  }
}
