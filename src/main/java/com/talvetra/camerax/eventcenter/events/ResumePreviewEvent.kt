package com.talvetra.camerax.eventcenter.events

import com.talvetra.foundation.util.event.BaseEvent

/**
 * Asks the record screen to restart face detection and resume the preview.
 */
class ResumePreviewEvent : BaseEvent()
