/*
 * Event carrying a page number that is set at construction and read through getPage.
 */
package com.talvetra.camerax.assets;

import com.talvetra.foundation.util.event.BaseEvent;

public class PageEvent extends BaseEvent {

    private int page;


    public PageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return this.page;
    }
}
