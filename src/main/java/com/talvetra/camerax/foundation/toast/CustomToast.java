/*
 * Builds toasts from an inflated layout whose TextView has id textview, placed at Gravity.CENTER
 * with offsets (-1, 200). createToast overrides the base to inflate the layout, attach it, make a
 * tap on the text cancel the toast, and add FLAG_LAYOUT_IN_SCREEN to the toast's window params by
 * reflection. The factory methods build instances, optionally with another layout, background and
 * position. showTextFor sets the text, turns short messages longer than nine characters into
 * LENGTH_LONG, and schedules a cancel after 3 s for short toasts.
 */
package com.talvetra.camerax.foundation.toast;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.camerax.AppManager;
import com.talvetra.camerax.R;
import com.talvetra.foundation.util.AppContextHolder;

import java.lang.reflect.Method;

/**
 * 自定义Toast
 */

public class CustomToast extends BaseToast implements View.OnClickListener {

    /**
     * Shared by every instance and created on first use from AppContextHolder's context.
     */
    private static LayoutInflater inflater;
    // No initializers: the super constructor's createToast sets both before this class's
    // initializers would run.
    private TextView textView;
    private View layout;
    /**
     * Posted on AppManager's handler by showTextFor to cancel short toasts.
     */
    private final Runnable cancelRunnable = () -> {
        if (toast != null) toast.cancel();
    };

    /**
     * The super constructor already calls createToast, which sets textView and layout.
     */
    public CustomToast() {

    }

    @Override
    protected void createToast() {
        createToast(R.layout.hani_view_common_toast);
    }

    protected void createToast(int layoutId) {
        // The base call makes a new Toast, so each call replaces the previous toast together with
        // its view.
        super.createToast();
        layout = getInflater().inflate(layoutId, null);
        textView = (TextView) layout.findViewById(R.id.textview);
        toast.setView(layout);
        // Offsets are in pixels from the center: x -1, y 200.
        toast.setGravity(Gravity.CENTER, -1, 200);
        // A tap on the text reaches onClick, which cancels the toast.
        textView.setOnClickListener(this);

        // 通过反射取得Toast的窗口参数并加上FLAG_LAYOUT_IN_SCREEN
        Class toastObject = toast.getClass();
        String toastClassName = toastObject.getName();
        try {
            // Any failure, such as the method not existing on this platform, is printed and the
            // flags stay as they were.
            Class toastClass = Class.forName(toastClassName);
            Method getWindowParams = toastClass.getDeclaredMethod("getWindowParams");
            getWindowParams.setAccessible(true);
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getWindowParams.invoke(toast);

            // OR-ing keeps the existing flags and adds FLAG_LAYOUT_IN_SCREEN.
            layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建一个可以设置背景的自定义Toast, layoutId传0忽略这个参数
     *
     * @param layoutId
     * @param bg
     */
    public static CustomToast create(int layoutId, Drawable bg) {
        CustomToast t = newInstance();

        // A layoutId of 0 or below keeps the default layout; a positive id rebuilds the toast with
        // that layout.
        if (layoutId > 0) {
            t.createToast(layoutId);
        }
        // A null bg leaves the layout's background unchanged.
        t.setBackground(bg);

        return t;
    }

    /**
     * 创建一个Instance
     */
    public static CustomToast newInstance() {
        CustomToast ins = new CustomToast();
        // A second createToast builds the toast again.
        ins.createToast();
        return ins;
    }

    public boolean hasToast() {
        return toast != null;
    }

    /**
     * 创建一个空的Toast
     */
    public static CustomToast empty() {
        // Built by the constructor alone, so createToast runs once here against twice in
        // newInstance.
        return new CustomToast();
    }

    public static CustomToast createWithPosition(int layoutId, Drawable bg, int gravity, int x, int y) {
        CustomToast toast = create(layoutId, bg);
        toast.setGravity(gravity, x, y);
        return toast;
    }

    public static CustomToast make(int layoutId, Drawable bg, int gravity, int x, int y) {
        return createWithPosition(layoutId, bg, gravity, x, y);
    }

    /** The shared toast that showTextDefault uses. */
    public static CustomToast getInstance() {
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }

    public void setBackground(Drawable bg) {
        // Applied to the root of the layout currently attached, so a later createToast discards
        // it.
        if (bg != null) {
            layout.setBackgroundDrawable(bg);
        }
    }

    public void dismiss() {
        if (toast != null) toast.cancel();
    }

    @Override
    public void showTextFor(String text, boolean forever, int duration) {
        if (forever) {
            createToast();
        }

        textView.setText(text);

        // "Hello" (5 characters) with LENGTH_SHORT stays short, a 10-character text with
        // LENGTH_SHORT becomes LENGTH_LONG, and an explicit LENGTH_LONG is kept.
        if (text != null && text.length() > 9 && duration == LENGTH_SHORT) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(duration);
        }

        // Each call replaces any pending cancel with one 3000 ms later; long toasts expire on
        // their own.
        AppManager.Companion.getHandler().removeCallbacks(cancelRunnable);
        if (toast != null && toast.getDuration() != Toast.LENGTH_LONG)
            AppManager.Companion.getHandler().postDelayed(cancelRunnable, 3 * 1000);
        toast.show();
        // VdsAgent is notified after the toast is shown.
        if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast(toast);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A tap on the text view cancels the toast at once.
        toast.cancel();
    }


    private LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(AppContextHolder.getContext());
        }
        return inflater;
    }
}
