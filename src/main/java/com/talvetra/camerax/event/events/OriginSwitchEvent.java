package com.talvetra.camerax.event.events;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Posted while the compare button is held (true) and when it is let go (false).
 */
public class OriginSwitchEvent extends BaseEvent {

    private final boolean origin;

    public OriginSwitchEvent(boolean origin) {
        this.origin = origin;
    }

    public boolean isOrigin() {
        return origin;
    }
}
