package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

/**
 * Carries one string, stored as given; null is not rejected.
 */
public class TextEvent extends BaseEvent {

    private String text;

    public String getText() {
        return this.text;
    }

    /**
     * Read as the url of the saved file by the album thumbnail subscriber.
     */
    public String getUrl() {
        return this.text;
    }

    public TextEvent(String text) {
        this.text = text;
    }
}
