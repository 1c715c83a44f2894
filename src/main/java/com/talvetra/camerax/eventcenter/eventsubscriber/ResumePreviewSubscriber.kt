package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.foundation.util.event.BaseEvent
import com.talvetra.foundation.util.event.MainSubscriber

/**
 * Base for the subscribers of ResumePreviewEvent; subclasses supply the handling.
 */
abstract class ResumePreviewSubscriber : MainSubscriber<BaseEvent>()
