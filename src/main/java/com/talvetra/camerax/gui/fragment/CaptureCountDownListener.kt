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
        // Hides the label, then notifies the presenter and has it take the photo; without a
        // presenter nothing is taken.
        fragment.requireView().findViewById<TextView>(R.id.countDownTv).visibility = View.INVISIBLE
        fragment.getPresenter()?.onCountDownFinished()
        fragment.getPresenter()?.capture()
    }
}
