package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.MediaModeEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

/**
 * Base for the subscribers of the home screen's orientation (MediaModeEvent).
 */
public abstract class HomeOrientationChangedSubscriber extends MainSubscriber<MediaModeEvent> {
}
