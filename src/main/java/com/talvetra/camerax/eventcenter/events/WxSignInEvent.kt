package com.talvetra.camerax.eventcenter.events

import com.talvetra.camerax.assets.ActionEvent

/** The WeChat sign-in result is the action event: type 100/101/102, the auth code as extra. */
typealias WxSignInEvent = ActionEvent
