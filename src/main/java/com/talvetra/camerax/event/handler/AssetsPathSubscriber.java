package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.AssetsPathEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

/**
 * Base for AssetsPathEvent subscribers; subclasses supply the handling.
 */
public abstract class AssetsPathSubscriber extends MainSubscriber<AssetsPathEvent> {
}
