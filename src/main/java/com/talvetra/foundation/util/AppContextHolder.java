package com.talvetra.foundation.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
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

    public static android.content.res.Resources getResources() {
        return getContext().getResources();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }

    public static String getLanguage() {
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
        UserPreference.remove(UserPreference.USER_ID);
        UserPreference.remove(UserPreference.SESSION_ID);
        UserPreference.remove(UserPreference.USER_TYPE);
    }

    public static void copyToClipboard(String text) {
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
