package com.talvetra.camerax.eventcenter.events

import com.talvetra.foundation.util.event.BaseEvent

/**
 * Posted once the WeChat login has finished.
 */
class LogInSuccessEvent : BaseEvent()
