/*
 * Event pairing an active flag with a text label. Both are set only in the constructor and read
 * through getActive and getLabel.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class StateEvent extends BaseEvent {
    private boolean active;
    private String label;
    private static String tag;

    public boolean getActive() {
        return this.active;
    }

    public String getLabel() {
        return this.label;
    }

    public StateEvent(boolean active, String label) {
        this.active = active;
        this.label = label;
    }
}
