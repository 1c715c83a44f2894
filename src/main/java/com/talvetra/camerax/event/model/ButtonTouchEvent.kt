package com.talvetra.camerax.event.model

/**
 * The compare button's touch is the origin switch that RecorderPresenter listens to.
 */
typealias ButtonTouchEvent = com.talvetra.camerax.event.events.OriginSwitchEvent
