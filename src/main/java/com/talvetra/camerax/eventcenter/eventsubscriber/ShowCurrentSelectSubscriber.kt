package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the face whose style is shown (ShowCurrentSelectEvent); subclasses supply the handling.
 */
abstract class ShowCurrentSelectSubscriber : MainSubscriber<BaseEvent>()
