package com.talvetra.camerax.gui.event

import com.talvetra.foundation.util.event.BaseEvent

/** Posted when a recorded video has been saved to the gallery. */
class VideoSaveCompleteEvent : BaseEvent()
