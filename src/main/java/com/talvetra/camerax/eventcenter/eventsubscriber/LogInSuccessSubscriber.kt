package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.eventcenter.events.LogInSuccessEvent
import com.talvetra.foundation.util.event.MainSubscriber

abstract class LogInSuccessSubscriber : MainSubscriber<LogInSuccessEvent>()
