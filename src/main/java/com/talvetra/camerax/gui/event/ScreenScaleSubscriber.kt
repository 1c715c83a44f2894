package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.MainSubscriber

/** Main-thread subscriber for ScreenScaleEvent (aspect-ratio changes). */
abstract class ScreenScaleSubscriber : MainSubscriber<ScreenScaleEvent>()
