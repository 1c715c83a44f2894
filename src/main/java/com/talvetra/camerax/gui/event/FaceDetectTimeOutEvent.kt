package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent

/** Posted when face detection gives up waiting for a face (true) or finds one again (false). */
class FaceDetectTimeOutEvent(val isTimeOut: Boolean) : BaseEvent()
