package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Progress of the asset copy: each step of CopyAssetsToApp posts the code of the part it finished
 * (for example 6 when the model zips are unpacked, 9 when the downloaded filters are in place).
 * Subscribers of the copy read the same number as code or state.
 */
public class ItemEvent extends BaseEvent {

    private final int type;

    public ItemEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public int getState() {
        return type;
    }
}
