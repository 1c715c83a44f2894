package com.talvetra.camerax.assets;

import com.talvetra.camerax.media.OnOrientationChangedListener;
import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Carries a camera orientation fixed at construction; a null mode is stored unchanged.
 */
public class MediaModeEvent extends BaseEvent {
    private OnOrientationChangedListener.CameraOrientation mode;


    public OnOrientationChangedListener.CameraOrientation getMode() {
        return this.mode;
    }

    public OnOrientationChangedListener.CameraOrientation getCurOrientation() {
        return this.mode;
    }

    public MediaModeEvent(OnOrientationChangedListener.CameraOrientation mode) {
        this.mode = mode;
    }
}
