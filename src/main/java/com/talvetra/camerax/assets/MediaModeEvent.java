/*
 * Event handing a camera orientation to its subscribers. getMode and getCurOrientation both read
 * the same field, so they always return the same value.
 */
package com.talvetra.camerax.assets;

import com.talvetra.camerax.media.OnOrientationChangedListener;
import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Carries a camera orientation fixed at construction; a null orientation is stored unchanged.
 */
public class MediaModeEvent extends BaseEvent {
    private OnOrientationChangedListener.CameraOrientation orientation;


    public OnOrientationChangedListener.CameraOrientation getMode() {
        return this.orientation;
    }

    public OnOrientationChangedListener.CameraOrientation getCurOrientation() {
        return this.orientation;
    }

    public MediaModeEvent(OnOrientationChangedListener.CameraOrientation orientation) {
        this.orientation = orientation;
    }
}
