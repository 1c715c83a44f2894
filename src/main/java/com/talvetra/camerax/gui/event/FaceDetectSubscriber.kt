package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.MainSubscriber

/** Main-thread subscriber for FaceDetectEvent (faces added or removed). */
abstract class FaceDetectSubscriber : MainSubscriber<FaceDetectEvent>()
