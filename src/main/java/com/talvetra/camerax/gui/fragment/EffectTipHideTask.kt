package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R

/**
 * Hides the tip text and needs the fragment view to exist when run.
 */
internal class EffectTipHideTask(private val owner: EffectTipEventSubscriber) : Runnable {
    override fun run() {
        owner.effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.INVISIBLE
    }
}
