package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.UserIconSelectEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the avatar picked for the profile; subclasses supply the handling.
 */
abstract class UserIconSelectSubscriber : MainSubscriber<UserIconSelectEvent>()
