// Stand-in for the base utilities' app-context holder: keeps the application context handed over at start-up.
package com.talvetra.baseutil;

import android.content.Context;

/**
 * Keeps the application context that the application hands over at start-up.
 */
public class BaseUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
