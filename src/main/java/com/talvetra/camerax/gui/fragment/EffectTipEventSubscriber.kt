package com.talvetra.camerax.gui.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talvetra.camerax.R
import com.talvetra.camerax.assets.EffectTipEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.EffectTipSubscriber
import com.talvetra.foundation.util.event.BaseEvent

class EffectTipEventSubscriber(val effectFragment: EffectFragment) : EffectTipSubscriber() {
    // the tip's own queue: clearing it drops only a pending hide, not the app's other main-thread posts
    private val handler = Handler(Looper.getMainLooper())

    override fun onEventMainThread(baseEvent: BaseEvent?) {
        val tipEvent = baseEvent as EffectTipEvent?
        showTip(tipEvent)
    }


    fun showTip(tipEvent: EffectTipEvent?) {
        // requireView throws if the fragment view is gone. A null event or an empty text hides the
        // tip.
        super.onEventMainThread(tipEvent)
        if (tipEvent == null) {
            effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.INVISIBLE
        } else {
            if (TextUtils.isEmpty(tipEvent.getText())) {
                // Drops the pending hide from an earlier tip before this one changes state.
                handler.removeCallbacksAndMessages(null)
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.INVISIBLE
            } else {
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).visibility = View.VISIBLE
                effectFragment.requireView().findViewById<TextView>(R.id.effectTipTv).text = tipEvent.getText()
                // Drops any earlier hide so it cannot cut this tip short.
                handler.removeCallbacksAndMessages(null)
                if (tipEvent.getDuration() != EffectTipEvent.INFINITE) {
                    // The duration is in seconds, so 3 gives a 3000 ms delay. INFINITE keeps the
                    // tip until the next event.
                    handler.postDelayed(EffectTipHideTask(this), (tipEvent.getDuration() * 1000))
                }
            }
        }
    }

}
