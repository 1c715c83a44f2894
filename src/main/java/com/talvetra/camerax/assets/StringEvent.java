/*
 * Event carrying one string, set at construction and read through getValue; it has no setter.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class StringEvent extends BaseEvent {

    private String value;

    public String getValue() {
        return this.value;
    }

    public StringEvent(String value) {
        this.value = value;
    }
}
