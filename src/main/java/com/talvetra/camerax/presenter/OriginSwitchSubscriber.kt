/*
 * Applies origin-switch events on the posting thread by passing the event's isOrigin flag to the
 * presenter's recorder.
 */
package com.talvetra.camerax.presenter

import com.talvetra.camerax.event.events.OriginSwitchEvent
import com.talvetra.foundation.util.event.PostingSubscriber

class OriginSwitchSubscriber(private val presenter: RecorderPresenter) : PostingSubscriber<OriginSwitchEvent>() {

    override fun onEventPostingThread(event: OriginSwitchEvent?) {
        handleOriginSwitch(event)
    }

    fun handleOriginSwitch(event: OriginSwitchEvent?) {
        // The base handler runs before the null check, so it also sees null events.
        super.onEventPostingThread(event)
        event ?: return
        presenter.recorder?.setOriginEffect(event.isOrigin)
    }
}
