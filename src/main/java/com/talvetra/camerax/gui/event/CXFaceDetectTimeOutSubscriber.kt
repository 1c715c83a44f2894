package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.MainSubscriber

/** Main-thread subscriber for FaceDetectTimeOutEvent. */
abstract class CXFaceDetectTimeOutSubscriber : MainSubscriber<FaceDetectTimeOutEvent>()
