package com.talvetra.camerax.app.event

import com.talvetra.foundation.util.event.BaseEvent

/**
 * The captured photo is shown and ready for review.
 */
class PhotoPreviewReadyEvent : BaseEvent()
