package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.foundation.util.ICountDownTimer

/**
 * Countdown of RecordFragment.capture before the photo is taken.
 */
class CaptureCountDownListener(private val fragment: RecordFragment) : ICountDownTimer {
    override fun onTick(tick: String) {
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).visibility = View.VISIBLE
        // Each tick makes the label visible again, since onFinish hides it.
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).text = tick
    }

    override fun onFinish() {
        // Hides the label and notifies the presenter if there is one, then takes the photo; the
        // capture runs even without a presenter.
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).visibility = View.INVISIBLE
        fragment.getPresenter()?.onCountDownFinished()
        fragment.presenter.capture()
    }
}
