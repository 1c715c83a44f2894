package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Carries a count fixed at construction; no range check is applied.
 */
public class CountEvent extends BaseEvent {

    private int count;


    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * The filter list reads the count as the position of the selected filter.
     */
    public int getPosition() {
        return this.count;
    }
}
