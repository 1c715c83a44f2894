/*
 * Runs the update check against a backend rule that reports version 300 and inspects the dialog it
 * shows. The first test checks that an optional prompt stamps lastCheckTime, so an immediate
 * second check shows no new dialog. The second starts the server in forced mode and checks that
 * the prompt cannot be cancelled and that its positive button stamps the time and queues one
 * download.
 */
package com.talvetra.camerax.foundation.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;

import backend.BackendRule;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The daily update check reads the server's newer version and offers it in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    /**
     * The rule's server reports version 300 as the newest; the dialog message and the apk path
     * both carry it.
     */
    @Rule
    public BackendRule backend = new BackendRule("300");

    @Test
    public void newerVersionShowsOptionalUpdateDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(activity, null);
        // The dialog appears only after the server's reply, so the test waits for it rather than
        // idling the looper once.
        Loopback.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("300"));
        // an optional update stamps the check time, so the next check waits a day
        assertTrue(UserPreference.getLong("lastCheckTime", 0L) > 0);
        dialog.dismiss();

        AppUpdateChecker.checkUpdate(activity, null);
        // Idling runs any work posted to the main looper; the latest dialog is still the first
        // one, so the second check showed nothing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndUpdateNowStartsTheDownload() throws Exception {
        // start(true) makes the server announce this update as forced.
        backend.start(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(activity, null);
        Loopback.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // a forced prompt is stamped only when the update is taken
        assertEquals(0L, UserPreference.getLong("lastCheckTime", 0L));
        // The click's work is posted to the main looper, so it is idled before the stamp and the
        // download are checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(UserPreference.getLong("lastCheckTime", 0L) > 0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The queued request points at the server's files path for version 300.
        assertEquals(backend.server().getHost() + "/files/app-300.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
