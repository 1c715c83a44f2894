package com.talvetra.foundation.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.talvetra.foundation.preference.UserPreference;

import java.util.Locale;

/**
 * Static access to the application's resources, screen metrics and language, over the context
 * AppContextHolder holds.
 */
public class MoliveKit {

    public static Context getAppContext() {
        return AppContextHolder.getContext().getApplicationContext();
    }

    public static Application getApplication() {
        return (Application) getAppContext();
    }

    public static Application getAppInstance() {
        return getApplication();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static ContentResolver getContentResolver() {
        return getAppContext().getContentResolver();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * dp to pixels at the display's density, rounded: 10dp at density 2.75 is 28px.
     */
    public static int getPixels(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return getPixels(dp);
    }

    public static int dp2px(float dp) {
        return getPixels(dp);
    }

    public static int dipToPx(float dp) {
        return getPixels(dp);
    }

    public static int dp(float dp) {
        return getPixels(dp);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the screen in its current orientation.
     */
    public static int getCurrentScreenHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Space a list keeps free at its bottom for the navigation bar, 0 without one.
     */
    public static int getBottomOffset(Context context) {
        Resources resources = (context != null ? context : getAppContext()).getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isChinese() {
        return "zh".equals(getSystemLanguage());
    }

    public static boolean isEnglish() {
        return "en".equals(getSystemLanguage());
    }

    public static boolean isEnglishLanguage() {
        return isEnglish();
    }

    /**
     * Signed in with WeChat: the stored user type is "normal"; the silent temporary account is not.
     */
    public static boolean isLoggedIn() {
        return "normal".equals(UserPreference.getString(UserPreference.USER_TYPE, ""));
    }
}
