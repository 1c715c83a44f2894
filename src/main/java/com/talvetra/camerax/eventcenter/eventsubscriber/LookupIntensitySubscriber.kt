package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.LookupIntensityEvent
import com.talvetra.foundation.util.event.PostingSubscriber

/**
 * Hears filter-strength changes on the posting thread.
 */
abstract class LookupIntensitySubscriber : PostingSubscriber<LookupIntensityEvent>()
