package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.MainSubscriber

/** Main-thread subscriber for PhotoDetectCompleteEvent. */
abstract class PhotoDetectCompleteSubscriber : MainSubscriber<PhotoDetectCompleteEvent>()
