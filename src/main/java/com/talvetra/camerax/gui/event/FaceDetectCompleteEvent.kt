package com.talvetra.camerax.gui.event

import com.talvetra.camerax.assets.FlagEvent

/** The face-detect-complete event is the flag event: true once detection has finished. */
typealias FaceDetectCompleteEvent = FlagEvent
