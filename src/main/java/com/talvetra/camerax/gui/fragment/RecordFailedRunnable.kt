/*
 * Restores the UI after a failed recording. It turns preview back on, marks the next frame as the
 * first, takes the control view out of record mode with a failure notice and shows a toast.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.foundation.toast.BaseToast
import com.talvetra.camerax.gui.view.RecordControlView

internal class RecordFailedRunnable(
    private val recordFragment : RecordFragment
) : Runnable {
  public override fun run() {
    StateManager.Recorder.instance.preview = true
    recordFragment.mIsFirstFrame = true
    recordFragment.requireView()
            .findViewById<RecordControlView>(R.id.recordControlView).apply {
              exitRecordMode()
              onRecordFailed()
            }
    BaseToast.showTextDefault(recordFragment.resources.getString(R.string.cax_record_failed))
    // The control view is reset and the top container, bottom layout and bottom controls are shown
    // again only when no clips were recorded. When earlier clips remain, that layout stays as it
    // is.
    if (recordFragment.mRecordVideos.isEmpty()) {
      recordFragment.requireView()
              .findViewById<RecordControlView>(R.id.recordControlView).resetToInitialState()

      recordFragment.requireView()
              .findViewById<RelativeLayout>(R.id.fl_topContainner).visibility = View.VISIBLE

      recordFragment.requireView()
              .findViewById<FrameLayout>(R.id.bottomControlLayout).visibility = View.VISIBLE

      recordFragment.showBottomControlView(true)
    }
  }
}
