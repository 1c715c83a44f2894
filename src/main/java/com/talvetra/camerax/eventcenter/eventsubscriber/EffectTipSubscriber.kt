package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of the special-effect tips; subclasses supply the handling.
 */
abstract class EffectTipSubscriber : MainSubscriber<BaseEvent>()
