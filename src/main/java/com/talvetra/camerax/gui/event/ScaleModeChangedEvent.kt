package com.talvetra.camerax.gui.event

/** A scale-mode change is announced with the screen-scale event that CameraScaleSubscriber handles. */
typealias ScaleModeChangedEvent = ScreenScaleEvent
