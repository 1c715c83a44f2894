package com.talvetra.camerax.eventcenter.events

import com.talvetra.foundation.util.event.BaseEvent

/** Posted by the login screen once the WeChat account is signed in. */
class LogInSuccessEvent(val nickname: String?, val avatar: String?) : BaseEvent()
