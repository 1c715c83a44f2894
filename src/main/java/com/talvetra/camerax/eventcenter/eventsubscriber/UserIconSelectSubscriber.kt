package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.event.handler.StringEventHandler

typealias UserIconSelectSubscriber = StringEventHandler
