/*
 * Drops empty messages and posts the rest to MainThreadHandler, which builds the toast with the
 * application context.
 */
package com.talvetra.foundation.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.talvetra.foundation.thread.MainThreadHandler;
import com.talvetra.foundation.util.AppContextHolder;

/**
 * Shows short toasts from any thread.
 */
public class ToastUtils {

    public static void show(final String msg) {
        // Null and empty strings both count as empty here.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MainThreadHandler.getInstance().post2(() -> Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
