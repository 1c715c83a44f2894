/*
 * Wraps Android runtime permission requests so that an Activity, a support Fragment or a framework
 * Fragment can go through one generic path. The public rationale entry points reach the private
 * generic requestPermissionsWithRationale. It resolves the host's Activity, keeps only permissions
 * that hasPermission reports as missing, and then either hands them to the ItemCallback for a
 * rationale or calls doRequestPermissions. The host's own onRequestPermissionsResult must forward
 * to the matching overload here, which reports through the same callback and request code. Below
 * API 23 every permission counts as granted, so the rationale path reports success at once.
 */
package com.talvetra.foundation.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talvetra.foundation.frame.listener.ItemCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * request permissions, check rationale first.
     *
     * @param activity     the host activity.
     * @param requestCode  code that will be passed into the callback.
     * @param callback     items callback
     * @param permissions  the permissions you want to request.
     */
    public static void requestPermissionsWithRationale(Activity activity, int requestCode, ItemCallback callback, String... permissions) {
        // The cast to Object makes overload resolution pick the private generic method; without it
        // this overload would call itself.
        requestPermissionsWithRationale((Object) activity, requestCode, callback, permissions);
    }

    public static void requestPermissionsWithRationale(Fragment fragment, int requestCode, ItemCallback callback, String... permissions) {
        requestPermissionsWithRationale((Object) fragment, requestCode, callback, permissions);
    }

    public static void requestPermissionsWithRationale(android.app.Fragment fragment, int requestCode, ItemCallback callback, String... permissions) {
        requestPermissionsWithRationale((Object) fragment, requestCode, callback, permissions);
    }


    /**
     * handle request permissions result
     *
     * @param activity     the host activity.
     * @param requestCode  code that will be passed into the callback.
     * @param permissions  the permissions you want to request.
     * @param grantResults grant results of permissions.
     * @param callback     the item change callback.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults,  ItemCallback callback) {
        // All three result overloads pass their arguments unchanged to handleGrantResults.
        handleGrantResults(activity, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults, ItemCallback callback) {
        handleGrantResults(fragment, requestCode, permissions, grantResults, callback);
    }

    public static void onRequestPermissionsResult(android.app.Fragment fragment, int requestCode, String[] permissions, int[] grantResults, ItemCallback callback) {
        handleGrantResults(fragment, requestCode, permissions, grantResults, callback);
    }

    /**
     * Copies the varargs into a list and requests them with no rationale check; an empty array
     * stops at the early return in doRequestPermissions.
     */
    public static <T> void requestPermissions(T base, int requestCode, String... permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            permissionList.add(permission);
        }
        doRequestPermissions(base, requestCode, permissionList);
    }

    /**
     * A null or empty list is ignored: no system dialog appears and no callback runs.
     */
    public static <T> void requestPermissions(T base, int requestCode, List<String> permissions) {
        if (permissions == null || permissions.size() == 0)
            return ;
        doRequestPermissions(base, requestCode, permissions);
    }

    /**
     * Throws IllegalArgumentException for a null context or a null or empty permission name
     * instead of returning false.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission))
            throw new IllegalArgumentException("invalidate params: the params is null !");
        context = context.getApplicationContext();
        // For example, on API 22 this returns true for any permission; on API 23 it returns false
        // only when checkSelfPermission reports PERMISSION_DENIED.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(context, permission);
    }





    /**
     * handle request permission, show rationale.
     */

    private static <T> void requestPermissionsWithRationale(T base, int requestCode, ItemCallback callback, String... permissions) {
        // Bad input throws instead of being reported through the callback.
        if (base == null || permissions == null || permissions.length == 0)
            throw new IllegalArgumentException("invalidate params");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getActivity returns null for a detached fragment or an unknown host type;
            // filterDeniedPermissions then returns null, and control falls to the else branch
            // below.
            Activity activity = getActivity(base);
            // hasPermission runs on each entry, so a null or empty entry throws
            // IllegalArgumentException.
            List<String> deniedPermissions = filterDeniedPermissions(activity, permissions);
            if (deniedPermissions != null && deniedPermissions.size() > 0) {
                List<String> rationalePermissions = new ArrayList<>(); // permissions should show rationale
                for (String permission : deniedPermissions) {
                    // shouldShowRequestPermissionRationale returns true for permissions the user
                    // has refused before.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationalePermissions.add(permission);
                    }
                }
                boolean needRationale = false; // whether need show rationale or not.
                if (callback != null) {
                    // canSelectItem acts as the caller's consent to show a rationale; with no
                    // callback it stays false, and the request goes straight to the system.
                    needRationale = callback.canSelectItem(requestCode);
                }

                // Example: CAMERA is granted, STORAGE was refused before, and canSelectItem
                // returns true, so onItemsLoaded receives [STORAGE]; if canSelectItem returns
                // false, STORAGE is requested directly.
                if (rationalePermissions.size() > 0 && needRationale) {
                    if (callback != null) {
                        // The callback receives every denied permission, not only those needing a
                        // rationale, and no request is made here, so the caller must request them
                        // after the rationale.
                        callback.onItemsLoaded(requestCode, deniedPermissions);
                    }
                } else {
                    doRequestPermissions(base, requestCode, deniedPermissions);
                }
            } else {
                // Reached when nothing is denied or when no list could be built; onItemRemoved is
                // the same signal that handleGrantResults sends for a fully granted result.
                if (callback != null)
                    callback.onItemRemoved(requestCode);
            }
        } else {
            if (callback != null)
                callback.onItemRemoved(requestCode);
        }
    }

    @Nullable
    private static <T> Activity getActivity(T base) {
        Activity activity = null;
        if (base instanceof  Activity) {
            activity = (Activity) base;
        } else if (base instanceof  Fragment) {
            activity = ((Fragment) base).getActivity();
        } else if (base instanceof android.app.Fragment) {
            // The framework fragment's activity is read only on HONEYCOMB and above; below that it
            // stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                activity = ((android.app.Fragment) base).getActivity();
        }
        return activity;
    }

    /**
     * really request permissions.
     */
    @TargetApi(23)
    private static <T> void doRequestPermissions(T base, int requestCode, List<String> permissions) {
        // Hosts that are not an Activity or either Fragment type fall through every branch, and
        // nothing is requested.
        if (permissions == null || permissions.size() == 0)
            return ;
        if (base instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) base, permissions.toArray(new String[permissions.size()]), requestCode);
        } else if (base instanceof Fragment) {
            ((Fragment) base).requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        } else if (base instanceof android.app.Fragment) {
            ((android.app.Fragment) base).requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    /**
     * filter denied permissions
     */
    private static List<String> filterDeniedPermissions(Context context, String... permissions) {
        // Returns null rather than an empty list for bad input; the caller treats null and empty
        // the same way.
        if (context == null || permissions == null || permissions.length == 0)
            return null;
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                result.add(permission);
            }
        }
        return result;
    }

    /**
     * handle request permission result
     */
    private static <T> void handleGrantResults(T base, int requestCode, String[] permissions, int[] grantResults, ItemCallback callback) {
        List<String> deniedPermissions = new ArrayList<>();
        // Reads permissions at the same index as grantResults, so both arrays must line up; empty
        // arrays leave the list empty and count as fully granted.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // Any single denial reports onItemChanged. Example: results [GRANTED, DENIED] give
        // onItemChanged(requestCode), while [GRANTED, GRANTED] give onItemRemoved(requestCode).
        if (deniedPermissions.size() > 0) {
            if (callback != null)
                callback.onItemChanged(requestCode);
        } else {
            if (callback != null)
                callback.onItemRemoved(requestCode);
        }
    }
}
