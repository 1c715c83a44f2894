package com.talvetra.foundation.event.dispatch;

import org.greenrobot.eventbus.EventBus;

/**
 * Drops the events kept for subscribers that register later, when the screen that posted them
 * closes.
 */
public class EventDispatcher {

    public static void clear() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
