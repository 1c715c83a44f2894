/*
 * When asset copying reports state 1 or 9, re-applies the filter list's focus using the recorder
 * index kept in StateManager.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.config.StateManager
import com.talvetra.camerax.eventcenter.events.CopyAssetsToAppEvent
import com.talvetra.camerax.eventcenter.eventsubscriber.CopyAssetToAppSubscriber

class CopyAssetsSubscriber internal constructor(private val recordFragment: RecordFragment) : CopyAssetToAppSubscriber() {

    override fun onEventMainThread(event: CopyAssetsToAppEvent?) {
        val state = event?.state
        // A null event gives a null state, which matches neither value, so nothing happens.
        if (state == 1 || state == 9) {
            recordFragment.mHomeFilterAdapter?.changeFocusIndex(StateManager.Recorder.instance.index)
        }
    }
}
