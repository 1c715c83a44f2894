package com.talvetra.camerax.app.event

import com.talvetra.foundation.util.event.BaseEvent

/**
 * The profile was saved with this sex and avatar.
 */
class UpdateProfileEvent(val sex: String?, val avatar: String?) : BaseEvent()
