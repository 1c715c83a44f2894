package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.AlbumLoadCompleteEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

/**
 * Base for AlbumLoadCompleteEvent subscribers; subclasses supply the handling.
 */
public abstract class AlbumLoadCompleteSubscriber extends MainSubscriber<AlbumLoadCompleteEvent> {
}
