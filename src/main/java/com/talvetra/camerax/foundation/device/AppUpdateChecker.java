/*
 * Throttles and shows the in-app update prompt. checkUpdate compares the epoch-second time stored
 * under "lastCheckTime" with now and, when more than a day has passed, sends a ConfigAppRequest
 * bound to the given lifecycle. UpdateCheckCallback filters the reply and calls showUpdateDialog,
 * whose two buttons route through UpdateLaterClickListener and UpdateNowClickListener back to
 * onLaterClick and onNowClick. The time is stored when an optional dialog is shown, or when
 * "update now" is tapped on a forced one. So a forced prompt leaves the time unchanged and stays
 * eligible at every later check until accepted.
 */
package com.talvetra.camerax.foundation.device;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.api.beans.ConfigAppGet;
import com.talvetra.camerax.foundation.api.request.ConfigAppRequest;
import com.talvetra.foundation.frame.lifecycle.LifecycleProvider;
import com.talvetra.foundation.gui.view.dialog.HAlertDialog;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.ApkDownloader;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StringUtils;

public class AppUpdateChecker {
    public static void checkUpdate(Context context, LifecycleProvider provider) {
        // Defaults to 0, so the very first call always passes the one-day test.
        long lastTime = UserPreference.getLong("lastCheckTime", 0L);
        // Seconds, to match the values stored by showUpdateDialog and onNowClick.
        long curTime = System.currentTimeMillis() / 1000;
        // 距上次检查超过一天才再次请求
        if (curTime - lastTime > 86400L)
            new ConfigAppRequest("8")
                    .bindLifecycle(provider)
                    .execute(new UpdateCheckCallback(context));
    }

    public static void showUpdateDialog(Context context, ConfigAppGet.DataBean data) {
        if (data == null || context == null)
            return;
        // force is a numeric string and only "1" marks a forced update; a null or non-numeric
        // value makes parseInt throw NumberFormatException, which is not caught here.
        boolean forceUpdate = Integer.parseInt(data.getForce()) == 1;

        if (!forceUpdate) {
            // Recording the time only for optional updates lets checkUpdate skip the next day; a
            // forced update leaves it unchanged, so the request is sent again at the next check.
            UserPreference.setLong("lastCheckTime", System.currentTimeMillis() / 1000L);
        }

        // Forced updates get a different label for the first button, whose handler, onLaterClick,
        // sends the user to the home screen in that case.
        HAlertDialog updateDialog = HAlertDialog.create(context,
                data.getText(),
                AppContextHolder.getString(forceUpdate ? R.string.update_force_later : R.string.update_later),
                AppContextHolder.getString(R.string.update_now),
                new UpdateLaterClickListener(forceUpdate, context),
                new UpdateNowClickListener(forceUpdate, data));
        updateDialog.setCanceledOnTouchOutside(false);
        // Together with the line above, the back key and outside touches do not dismiss a forced
        // dialog.
        if (forceUpdate) {
            updateDialog.setCancelable(false);
        }
        updateDialog.show();
        // After show, VdsAgent is notified through the first isRightClass check that matches;
        // tracked stops the later checks once one has.
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) updateDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) updateDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) updateDialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/talvetra/foundation/gui/view/dialog/HAlertDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) updateDialog);
        }
    }

    /**
     * Called by UpdateLaterClickListener; for a forced update it leaves the app by opening the
     * home screen, otherwise it does nothing here.
     */
    static final void onLaterClick(boolean forceUpdate, Context context, View view) {
        if (forceUpdate) {
            goHome(context);
        }
    }

    /**
     * Called by UpdateNowClickListener. For a forced update the check time is stored only now,
     * because showUpdateDialog skipped it; then the APK download starts.
     */
    static final void onNowClick(boolean forceUpdate, ConfigAppGet.DataBean data, View v) {
        if (forceUpdate) {
            UserPreference.setLong("lastCheckTime", System.currentTimeMillis() / 1000L);
        }
        downloadApk(data.getDownload_url());
    }

    /**
     * ACTION_MAIN with CATEGORY_HOME opens the device launcher, which moves this app to the
     * background.
     */
    private static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * Passes the URL to ApkDownloader with a title made of the app name followed by the update
     * string, and the APK MIME type; an empty URL returns without downloading.
     */
    public static void downloadApk(String downloadUrl) {
        if (StringUtils.isEmpty((CharSequence) downloadUrl)) {// 当downloadURL为空时不提示用户下载
            return;
        }
        if (StringUtils.isEmpty((CharSequence) downloadUrl)) return;
        String title = AppContextHolder.getString(R.string.app_name) + AppContextHolder.getString(R.string.apk_update);
        String mine = "application/vnd.android.package-archive";
        ApkDownloader.download(AppContextHolder.getContext(), downloadUrl, title, mine);
    }
}
