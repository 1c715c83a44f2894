package com.talvetra.camerax.gui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.EffectTipEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.EffectTipSubscriber
import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.thread.ThreadPools

class EffectTipEventSubscriber(val effectFragment: EffectFragment) : EffectTipSubscriber() {
    override fun onEventMainThread(baseEvent: BaseEvent?) {
        val tipEvent = baseEvent as EffectTipEvent?
        showTip(tipEvent)
    }


    fun showTip(tipEvent: EffectTipEvent?) {
        // requireView throws if the fragment view is gone. A null event or an empty type hides the
        // tip.
        super.onEventMainThread(tipEvent)
        if (tipEvent == null) {
            effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.INVISIBLE
        } else {
            if (TextUtils.isEmpty(tipEvent.type)) {
                // Drops the pending hide from an earlier tip before this one changes state.
                ThreadPools.getMainThread().cancelAll()
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.INVISIBLE
            } else {
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.VISIBLE
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).text = tipEvent.type
                // Drops any earlier hide so it cannot cut this tip short.
                ThreadPools.getMainThread().cancelAll()
                if (tipEvent.paths != EffectTipEvent.DURATION_FOREVER) {
                    // paths is in seconds, so 3 gives a 3000 ms delay. DURATION_FOREVER keeps the
                    // tip until the next event.
                    ThreadPools.getMainThread().postDelayed("", EffectTipHideTask(this), (tipEvent.paths * 1000))
                }
            }
        }
    }

}
