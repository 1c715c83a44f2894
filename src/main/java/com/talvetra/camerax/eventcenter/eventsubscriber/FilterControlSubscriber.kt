package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the filter control (FilterControlEvent); subclasses supply the handling.
 */
abstract class FilterControlSubscriber : MainSubscriber<BaseEvent>()
