package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.FilterChangedEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the filter chosen in the list; subclasses supply the handling.
 */
abstract class FilterChangedSubscriber : MainSubscriber<FilterChangedEvent>()
