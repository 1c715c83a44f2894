package com.talvetra.foundation.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Application-wide access to the context and its resources.
 */
public class MoliveKit {

    public static Context getAppContext() {
        return AppContextHolder.getContext();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }
}
