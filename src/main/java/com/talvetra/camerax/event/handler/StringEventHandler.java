/*
 * Abstract subscriber base that fixes MainSubscriber's event type to StringEvent for its
 * subclasses.
 */
package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.StringEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

public abstract class StringEventHandler extends MainSubscriber<StringEvent> {


}
