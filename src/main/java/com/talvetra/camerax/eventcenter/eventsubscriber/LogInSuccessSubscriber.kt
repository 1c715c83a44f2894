package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.LogInSuccessEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the end of the login; subclasses supply the handling.
 */
abstract class LogInSuccessSubscriber : MainSubscriber<LogInSuccessEvent>()
