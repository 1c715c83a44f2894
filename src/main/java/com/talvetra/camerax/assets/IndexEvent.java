/*
 * Event carrying one integer index, set by the constructor and read through getIndex.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class IndexEvent extends BaseEvent {

    private int index;

    public int getIndex() {
        return this.index;
    }

    public IndexEvent(int index) {
        this.index = index;
    }
}
