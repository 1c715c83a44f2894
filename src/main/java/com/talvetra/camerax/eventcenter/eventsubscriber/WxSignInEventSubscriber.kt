package com.talvetra.camerax.eventcenter.eventsubscriber

import com.talvetra.camerax.event.handler.ActionEventHandler

typealias WxSignInEventSubscriber = ActionEventHandler
