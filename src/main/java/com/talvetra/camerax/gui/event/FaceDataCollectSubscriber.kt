package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.MainSubscriber

/** Main-thread subscriber for the collected 10K face data. */
abstract class FaceDataCollectSubscriber : MainSubscriber<FaceDataCollectEvent>()
