/*
 * Abstract subscriber base that fixes MainSubscriber's event type to ActionEvent for its
 * subclasses.
 */
package com.talvetra.camerax.event.handler;

import com.talvetra.camerax.assets.ActionEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

public abstract class ActionEventHandler extends MainSubscriber<ActionEvent> {


}
