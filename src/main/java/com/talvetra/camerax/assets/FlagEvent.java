/*
 * Event carrying a boolean that the constructor sets and setFlag can replace afterwards.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class FlagEvent extends BaseEvent {

    private boolean flag;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
