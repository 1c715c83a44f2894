/*
 * Handles a dismiss-effect event on the main thread by closing the home activity's effect
 * fragment, but only if it exists and is showing.
 */
package com.talvetra.camerax.gui.activity

import com.talvetra.camerax.gui.event.DismissEffectEvent
import com.talvetra.camerax.gui.event.DismissEffectSubscriber
import com.talvetra.foundation.util.event.BaseEvent

class HomeActivityDismissEffectSubscriber(private val home: HomeActivity) : DismissEffectSubscriber() {
    override fun onEventMainThread(event: BaseEvent?) {
        // The cast throws if a non-null event of another BaseEvent type arrives.
        onDismissEffect(event as DismissEffectEvent?)
    }

    fun onDismissEffect(event: DismissEffectEvent?) {
        // The base handling runs first, and only then is the fragment dismissed.
        super.onEventMainThread(event)
        if (HomeActivity.getEffectFragment(home) != null && HomeActivity.getEffectFragment(home)!!.isShowing()) {
            HomeActivity.getEffectFragment(home)!!.dismiss()
        }
    }
}
