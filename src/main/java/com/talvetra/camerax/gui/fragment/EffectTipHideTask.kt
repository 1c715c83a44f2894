package com.talvetra.camerax.gui.fragment

import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R

/**
 * Hides the tip text if the fragment view still exists when run.
 */
internal class EffectTipHideTask(private val owner: EffectTipEventSubscriber) : Runnable {
    override fun run() {
        owner.effectFragment.view?.findViewById<TextView>(R.id.effectTipTv)?.visibility = View.INVISIBLE
    }
}
