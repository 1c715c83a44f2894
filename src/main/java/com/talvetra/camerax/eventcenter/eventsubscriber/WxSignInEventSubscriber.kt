package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.WxSignInEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the WeChat sign-in result; subclasses supply the handling.
 */
abstract class WxSignInEventSubscriber : MainSubscriber<WxSignInEvent>()
