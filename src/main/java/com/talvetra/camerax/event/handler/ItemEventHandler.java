/*
 * Abstract subscriber base that fixes MainSubscriber's event type to ItemEvent.
 */
package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.ItemEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

public abstract class ItemEventHandler extends MainSubscriber<ItemEvent> {


}
