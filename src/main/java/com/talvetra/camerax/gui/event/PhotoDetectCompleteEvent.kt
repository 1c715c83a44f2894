package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent

/** Posted when face detection on a still photo has finished. */
class PhotoDetectCompleteEvent : BaseEvent()
