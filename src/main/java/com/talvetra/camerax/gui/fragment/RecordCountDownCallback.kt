/*
 * Drives the countdown before recording. Each tick shows the countdown label with the timer's
 * text. Finishing hides the label, clears the preview flag and starts recording through the
 * presenter.
 */
package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.config.StateManager
import com.talvetra.foundation.util.ICountDownTimer

internal class RecordCountDownCallback(
    private val recordFragment : RecordFragment
) : ICountDownTimer {
  public override fun onTick(value: String) {
    recordFragment.requireView().findViewById<TextView>(R.id.countDownTv).visibility = View.VISIBLE
    recordFragment.requireView().findViewById<TextView>(R.id.countDownTv).text = value
  }

  public override fun onFinish() {
    recordFragment.requireView().findViewById<TextView>(R.id.countDownTv).visibility = View.INVISIBLE
    // Preview is cleared here, while PrepareRecordRunnable and RecordFailedRunnable set it back to
    // true.
    StateManager.Recorder.instance.preview = false
    recordFragment.getPresenter()?.startRecording()
    // The textureView!! throws if the surface view has no texture view yet.
    recordFragment.presenter.startRecord(recordFragment.mSurfaceView.textureView!!)
  }
}
