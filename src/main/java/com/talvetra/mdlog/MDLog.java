/*
 * d, i, e and printErrStackTrace pass a priority to log, which checks the white list, the console
 * switch and the level before writing. The switches are volatile so setters may run on any thread.
 * The white list and the lazily made main-looper handler share the class lock. Toasts are posted
 * to that handler as ToastRunnable.
 */
package com.talvetra.mdlog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * App log. A line reaches logcat when console output is open and its priority is at least the
 * level (android.util.Log priorities; 0 lets all through, 7 only ASSERT). White-listed tags are
 * always written, and also toasted while toastSupportContext is set.
 */
public class MDLog {

    public static Context toastSupportContext;

    private static volatile int level = Log.VERBOSE;
    private static volatile boolean consoleLogOpen = true;
    private static volatile boolean openStackInfo = false;
    /**
     * A plain HashSet, so every read and write takes the class lock.
     */
    private static final Set<String> whiteList = new HashSet<>();
    /**
     * Made on the first toast, under the class lock, so only one handler is built.
     */
    private static Handler toastHandler;

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void setOpenStackInfo(boolean open) {
        openStackInfo = open;
    }

    public static synchronized void registerWhiteList(Collection<String> tags) {
        whiteList.addAll(tags);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        log(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    private static void log(int priority, String tag, String msg) {
        boolean white;
        synchronized (MDLog.class) {
            white = whiteList.contains(tag);
        }
        // Example: at level INFO (4), a DEBUG (3) line from a tag not on the white list returns
        // here, while a white-listed tag is written even with the console closed.
        if (!white && (!consoleLogOpen || priority < level)) {
            return;
        }
        if (openStackInfo) {
            // [0] log, [1] d/i/e, [2] the caller
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // Guards against a short trace; index 2 is whoever called d, i, e or
            // printErrStackTrace.
            if (trace.length > 2) {
                msg = "(" + trace[2].getFileName() + ":" + trace[2].getLineNumber() + ") " + msg;
            }
        }
        // String.valueOf turns a null message into the text "null" before it reaches Log.println.
        Log.println(priority, tag, String.valueOf(msg));
        if (white && toastSupportContext != null) {
            synchronized (MDLog.class) {
                if (toastHandler == null) {
                    toastHandler = new Handler(Looper.getMainLooper());
                }
            }
            toastHandler.post(new ToastRunnable(toastHandler, tag + ": " + msg));
        }
    }
}
