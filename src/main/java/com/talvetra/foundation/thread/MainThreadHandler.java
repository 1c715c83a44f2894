/*
 * Eagerly created singleton wrapping a Handler bound to the main Looper. post2 runs a task at once
 * when it is already on the main thread and otherwise queues it, ignoring null. The other post
 * methods always queue through the handler and reject null arguments with
 * IllegalArgumentException.
 */
package com.talvetra.foundation.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private Handler handler;
    private static MainThreadHandler instance = new MainThreadHandler();

    private MainThreadHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance() {
        return instance;
    }

    public void post2(Runnable run) {
        if (run == null)
            return;
        try {
            // When run inline on the main thread, exceptions from run are caught and dropped here;
            // a posted task runs later, and its exceptions escape this catch.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                run.run();
            } else {
                handler.post(run);
            }
        } catch (Exception e) {
            // 忽略执行或投递时的异常
        }
    }

    public void post(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        getHandler().post(runnable);
    }

    public void postWithTag(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        } else if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        } else {
            getHandler().post(runnable);
        }
    }

    public void removeAllCallbacks() {
        // A null token matches everything, so this removes every pending runnable and message on
        // this handler, whoever posted it.
        getHandler().removeCallbacksAndMessages(null);
    }

    public void cancelAll() {
        removeAllCallbacks();
    }

    public void postDelayed(Object tag, Runnable runnable, long delayMill) {
        postDelayed2(tag, runnable, delayMill);
    }

    public void postDelayed2(Object tag, Runnable runnable, long delayMill) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        } else if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        } else if (delayMill <= 0L) {
            throw new IllegalArgumentException("delayMill <= 0");
        } else {
            getHandler().postDelayed(runnable, delayMill);
        }
    }

    private Handler getHandler() {
        if (handler == null) {
            synchronized (MainThreadHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
