/*
 * Every helper reaches the context through getContext, so all of them need BaseUtil to hold a
 * context before the first call. Several methods only forward to another: dp2px and dp to dpToPx,
 * getBottomInset and getBottomSpace to getNavigationBarHeight, getAppContext to getContext,
 * getSystemLanguage to getLanguage, and isChineseLanguage to isChinese. Language and country
 * checks read the JVM default locale. Login values live in UserPreference, where getMoliveUid
 * reads what clearLoginState removes. Package lookups turn a missing package into an empty string
 * or false instead of an exception.
 */
package com.talvetra.foundation.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.talvetra.baseutil.BaseUtil;
import com.talvetra.foundation.preference.UserPreference;

import java.util.Locale;

/**
 * Static access to the application context that BaseUtil.init received, and to the values derived
 * from it.
 */
public class AppContextHolder {

    private static boolean statusBarVisible = true;

    public static Context getContext() {
        return BaseUtil.getContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28, and 1 dp at 0.75
        // is 0.75, giving 1.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public static String getLanguage() {
        // The context's own Configuration locale is not consulted.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The user id stored at login; empty before any login.
     */
    public static String getMoliveUid() {
        return UserPreference.getString(UserPreference.USER_ID, "");
    }

    public static boolean isStatusBarVisible() {
        return statusBarVisible;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, or a network that is not connected all give
        // false.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * For example "com.talvetra.camerax/1.0 (Android 9; Pixel)".
     */
    public static String getUserAgent() {
        Context context = getContext();
        String version = "";
        try {
            // A failed lookup or a null versionName leaves version empty, so the agent then reads
            // the package name, a slash and nothing before the platform part.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                version = info.versionName;
            }
        } catch (Exception e) {
            // the package is always installed when this runs; version stays empty otherwise
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * Forgets the signed-in account: user id, session and user type.
     */
    public static void clearLoginState() {
        // Only these three keys are removed; other entries in UserPreference stay.
        UserPreference.remove(UserPreference.USER_ID);
        UserPreference.remove(UserPreference.SESSION_ID);
        UserPreference.remove(UserPreference.USER_TYPE);
    }

    public static Context getMomoContext() {
        return getAppContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The longer side of the screen, enough for a window turned by 90 degrees.
     */
    public static int displaySize() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getStatusBarHeight() {
        return systemDimension(getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // A null context falls back to the application context.
        return systemDimension((context != null ? context : getContext()).getResources(), "navigation_bar_height");
    }

    /**
     * Space kept free above the navigation bar at the bottom of a list.
     */
    public static int getBottomInset(Context context) {
        return getNavigationBarHeight(context);
    }

    public static int getBottomSpace(Context context) {
        return getNavigationBarHeight(context);
    }

    private static int systemDimension(Resources resources, String name) {
        // getIdentifier returns 0 for a name the platform lacks, and 0 is then the dimension, so
        // callers get no exception here.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static String getSystemLanguage() {
        return getLanguage();
    }

    public static boolean isChinese() {
        // Compares the language code only, so Chinese for any region matches.
        return "zh".equals(getLanguage());
    }

    public static boolean isChineseLanguage() {
        return isChinese();
    }

    public static boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    /**
     * Outside mainland China, by the system's country.
     */
    public static boolean isOverseas() {
        // A locale with no country gives an empty string, which counts as overseas too.
        return !"CN".equalsIgnoreCase(getCountry());
    }

    public static boolean isPortrait(Context context) {
        // Anything but landscape, an undefined orientation included, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getVersionName() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // A null versionName and a missing package both give an empty string.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags of 0 ask for no extra package details; only whether the lookup throws matters.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service makes the call do nothing, and the clip is given no label.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
