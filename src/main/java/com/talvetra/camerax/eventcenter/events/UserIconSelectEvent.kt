package com.talvetra.camerax.eventcenter.events

import com.talvetra.camerax.assets.StringEvent

/** The picked avatar travels as the string event holding its path. */
typealias UserIconSelectEvent = StringEvent
