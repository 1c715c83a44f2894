/*
 * Toast wrapper with one shared instance. init stores the application context and creates the
 * shared CustomToast; the constructor throws if init has not run, then builds the Toast through
 * the overridable createToast. Static show methods go through the shared instance, creating it on
 * demand and restoring its duration afterwards. The async methods post a Message to
 * ToastStaticHandler on the main looper, so the text is shown on the UI thread whatever thread
 * called.
 */
package com.talvetra.camerax.foundation.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

public class BaseToast {

    /**
     * Same values as Toast.LENGTH_LONG and Toast.LENGTH_SHORT, so they pass straight to
     * Toast.setDuration.
     */
    public static final int LENGTH_LONG = 1;
    public static final int LENGTH_SHORT = 0;

    // 私有属性
    private static Handler mainHandler;
    /**
     * 显示异步Toast文本
     */
    static final int WHAT_SHOW_TEXT = 1366;
    /**
     * 显示异步Toast文本(自定义时间)
     */
    static final int WHAT_SHOW_TEXT_DURATION = 1367;
    private static final boolean DEBUG = false;
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_CUSTOM = 1;

    private Handler handler;
    private Runnable cancelTask = new ToastCancelTask(this);


    // 静态变量
    static CustomToast instance;

    protected Toast toast = null;

    private static Context appContext;

    static {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        mainHandler = new ToastStaticHandler(Looper.getMainLooper());
    }

    // 构造器
    protected BaseToast() {
        // appContext is set only by init, so every BaseToast and CustomToast needs init first.
        if (appContext == null) {
            throw new RuntimeException("Showner not been activated. You must call 'doEnable(Context c)' method before");
        }
        handler = new ToastHandler(BaseToast.this, Looper.getMainLooper());

        // createToast is overridable, so a subclass override runs here before the subclass
        // constructor body.
        createToast();
    }

    public static void clearInstance() {
        instance = null;
    }

    // 方法
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    // 公开方法
    public void show(String text) {
        // showText passes LENGTH_SHORT whatever the debug flag says.
        showText(text, DEBUG);
    }

    public void showObject(Object text) {
        // A null argument throws NullPointerException here.
        show(text.toString());
    }

    public void showResId(int resId) {
        show(getString(resId));
    }

    public void showText(String text, boolean debug) {
        showTextFor(text, false, LENGTH_SHORT);
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showTextFor(String text, boolean forever, int lengthShort) {
        try {
            // When forever is true a fresh Toast replaces the old one first; any exception in
            // these steps, including from a null toast, is caught and dropped.
            if (forever) {
                createToast();
            }
            toast.setText(text);
            toast.setDuration(lengthShort);
            toast.show();
            if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast(toast);
            }
        } catch (Throwable e) {
        }
    }

    public int getDuration() {
        return toast.getDuration();
    }

    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    public void setView(View view) {
        toast.setView(view);
    }

    // 公开静态方法

    public static void showObjectFor(Object text, int duration) {
        showTextFor(text.toString(), duration);
    }

    public static void showResourceFor(int resId, int duration) {
        showTextFor(getString(resId), duration);
    }

    public static void showObjectDefault(Object text) {
        showObjectFor(text, LENGTH_SHORT);
    }

    public static void showTextDefault(String text) {
        showTextFor(text, LENGTH_SHORT);
    }

    /**
     * 通过共享的CustomToast显示文本, 显示后恢复其原有时长
     *
     * @param text
     * @param duration
     */
    public static void showTextFor(String text, int duration) {
        int oldDuration;
        try {
            if (instance == null) {
                instance = CustomToast.newInstance();
            }
            // The shared instance's duration is saved and restored, so a one-off duration does not
            // stick: a shared LENGTH_SHORT toast shown with LENGTH_LONG returns to LENGTH_SHORT.
            // Errors are printed, not rethrown.
            oldDuration = instance.getDuration();
            instance.showTextFor(text, false, duration);
            instance.setDuration(oldDuration);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void showResourceDefault(int resId) {
        showTextDefault(getString(resId));
    }

    private static String getString(int resId) {
        // Falls back to an empty text when init has not provided a context.
        if (appContext != null) {
            return appContext.getString(resId);
        }

        return "";
    }

    public static void setViewGlobal(View view) {
        // Throws NullPointerException unless the shared instance already exists through init or an
        // earlier show.
        instance.setView(view);
    }

    protected void createToast() {

        // The base version makes a plain text toast; CustomToast overrides this to attach its own
        // layout.
        toast = Toast.makeText(appContext, "", LENGTH_SHORT);
    }


    // 公开静态方法
    public static void init(Context context) {
        // Must run before any BaseToast or CustomToast is constructed; calling it again replaces
        // the shared instance.
        appContext = context;
        instance = CustomToast.newInstance();
    }

    public static void showAsync(CharSequence text) {
        final Message message = new Message();
        // ToastStaticHandler reads what to pick the branch and obj as the text.
        message.what = WHAT_SHOW_TEXT;
        message.obj = text;
        mainHandler.sendMessage(message);
    }

    public static void showAsyncDefault(CharSequence text) {

    }

    public static void showAsyncFor(CharSequence text, int lengthShort) {
        final Message message = new Message();
        message.what = WHAT_SHOW_TEXT_DURATION;
        message.obj = text;
        // arg1 carries the duration; the handler restores the shared instance's previous duration
        // after showing.
        message.arg1 = lengthShort;
        BaseToast.mainHandler.sendMessage(message);
    }

    public static void showAsyncTextDefault(String text) {

    }

    public static void showResourceAsync(int resId, int lengthShort) {
        showAsyncFor(getString(resId), lengthShort);
    }

    public static void showResourceAsyncDefault(int resId) {
        // The text is resolved on the calling thread, then posted with WHAT_SHOW_TEXT as showAsync
        // does.
        final String text = getString(resId);
        final Message message = new Message();
        message.what = WHAT_SHOW_TEXT;
        message.obj = text;
        BaseToast.mainHandler.sendMessage(message);
    }

}
