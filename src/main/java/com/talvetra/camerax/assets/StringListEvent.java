/*
 * Event carrying a list of strings. The constructor keeps the given reference, so getItems returns
 * that same list.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

import java.util.List;

public class StringListEvent extends BaseEvent {

    private List<String> items;

    public List<String> getItems() {
        return this.items;
    }

    public StringListEvent(List<String> items) {
        this.items = items;
    }
}
