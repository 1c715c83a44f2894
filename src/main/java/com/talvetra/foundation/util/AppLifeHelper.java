package com.talvetra.foundation.util;

/** Remembers when the app's main screen last came to the foreground. */
public final class AppLifeHelper {

    private static long lastForegroundTime = 0;

    private AppLifeHelper() {
    }

    public static void notifyForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }
}
