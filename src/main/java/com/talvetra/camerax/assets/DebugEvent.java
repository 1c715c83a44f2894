package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * A debug-screen action, named by its key (see DebugEventConstants).
 */
public class DebugEvent extends BaseEvent {

    private final String key;

    public DebugEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
