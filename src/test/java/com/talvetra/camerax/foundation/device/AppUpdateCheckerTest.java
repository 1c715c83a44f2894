package com.talvetra.camerax.foundation.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.provider.Settings;

import backend.BackendServer;
import com.talvetra.baseutil.BaseUtil;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The daily update check reads the server's newer version and offers it in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckerTest {
    /** The API host setting as the build gives it, put back after each test. */
    private final String hostBefore = System.getProperty("camerax.api.host");


    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        BaseUtil.init(RuntimeEnvironment.getApplication());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        dir = folder.newFolder();
        Files.write(new File(dir, "app-300.apk").toPath(), new byte[]{1});
        server = BackendServer.start(0, dir, "300", false);
        System.setProperty("camerax.api.host", server.getHost());
    }

    @After
    public void tearDown() {
        System.setProperty("camerax.api.host", hostBefore);
        server.stop();
    }

    @Test
    public void newerVersionShowsOptionalUpdateDialog() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(activity, null);
        Loopback.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("300"));
        // an optional update stamps the check time, so the next check waits a day
        assertTrue(UserPreference.getLong("lastCheckTime", 0L) > 0);
        dialog.dismiss();

        AppUpdateChecker.checkUpdate(activity, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndUpdateNowStartsTheDownload() throws Exception {
        server.stop();
        server = BackendServer.start(0, dir, "300", true);
        System.setProperty("camerax.api.host", server.getHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUpdateChecker.checkUpdate(activity, null);
        Loopback.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // a forced prompt is stamped only when the update is taken
        assertEquals(0L, UserPreference.getLong("lastCheckTime", 0L));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(UserPreference.getLong("lastCheckTime", 0L) > 0);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.getHost() + "/files/app-300.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
