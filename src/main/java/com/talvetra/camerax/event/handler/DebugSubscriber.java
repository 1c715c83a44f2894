package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.DebugEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

/**
 * Base for DebugEvent subscribers; subclasses supply the handling.
 */
public abstract class DebugSubscriber extends MainSubscriber<DebugEvent> {
}
