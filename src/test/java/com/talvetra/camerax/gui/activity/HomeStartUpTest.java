package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import backend.BackendServer;
import com.talvetra.baseutil.BaseUtil;
import com.talvetra.camerax.R;
import com.talvetra.camerax.config.CopyAssetsToApp;
import com.talvetra.camerax.assets.AlbumLoadCompleteEvent;
import com.talvetra.camerax.media.MediaConfig;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.permission.PermissionType;
import com.talvetra.foundation.preference.UserPreference;
import com.talvetra.foundation.util.event.BaseEvent;
import com.talvetra.foundation.util.event.MainSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The launcher screen's start: the daily update check of onResume, and, with storage granted, the
 * start-up services (pack copy, database clean-up with the account, album scan) whose results reach
 * the home presenter. Robolectric records started services without running them, so the test runs
 * each one the home screen started, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeStartUpTest {
    private final String hostBefore = System.getProperty("camerax.api.host");
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        BaseUtil.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        File dir = folder.newFolder();
        Files.write(new File(dir, "app-300.apk").toPath(), new byte[]{1});
        server = BackendServer.start(0, dir, "300", false);
        System.setProperty("camerax.api.host", server.getHost());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionType.STORAGE.setRequested(false);
    }

    @After
    public void tearDown() {
        System.setProperty("camerax.api.host", hostBefore);
        server.stop();
    }

    @Test
    public void startChecksForAnUpdateAndRunsTheStartUpServices() throws Exception {
        List<BaseEvent> albumLoaded = new ArrayList<>();
        MainSubscriber<BaseEvent> albumSubscriber = new MainSubscriber<BaseEvent>() {
            @Override
            public void onEventMainThread(BaseEvent e) {
                if (e instanceof AlbumLoadCompleteEvent) albumLoaded.add(e);
            }
        };
        albumSubscriber.register();

        Robolectric.buildActivity(HomeActivity.class).setup().get();

        // onResume's update check offers the server's newer version
        Loopback.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("300"));

        // the granted storage started the three services
        TreeSet<String> started = new TreeSet<>();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getShortClassName());
            Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, next).create().startCommand(0, 1);
        }
        assertEquals("[.config.CopyAssetsToApp, .service.LoadMetaDataService, .service.UpdateDatabaseService]", started.toString());

        // the copied model pack reaches the paths the presenter hands on to the recorder
        File models = new File(app.getFilesDir(), "model");
        Loopback.await(() -> !MediaConfig.INSTANCE.getSegmentationModelPath().isEmpty()); // set last
        assertEquals(Arrays.asList(new File(models, "mmcvModel/0/fd_small.bin").getPath(),
                new File(models, "mmcvModel/0/fa.bin").getPath()), MediaConfig.INSTANCE.getAgeGenderPaths());
        assertTrue(new File(MediaConfig.INSTANCE.getAgeGenderPaths().get(1)).isFile());
        assertEquals(new File(models, "faceFeatures/0/features.bin").getPath(), MediaConfig.INSTANCE.getFeatureModelPath());
        assertTrue(new File(MediaConfig.INSTANCE.getSegmentationModelPath()).isFile());
        assertTrue(new File(MediaConfig.INSTANCE.getVideoProcessModelPath().get(1)).isFile());
        // the database clean-up ends with the temporary account and its profile
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
        // the album scan is done (Robolectric's media store is empty)
        Loopback.await(() -> !albumLoaded.isEmpty());
        albumSubscriber.unregister();
    }

    @Test
    public void storageRefusedThenGrantedOnTheSettingsPageRunsTheStartUp() {
        shadowOf(app).denyPermissions(PermissionType.STORAGE.getPermissions());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // the user refuses; the screen's notice leads to the app's settings page
        home.onRequestPermissionsResult(PermissionType.STORAGE.getCode(), PermissionType.STORAGE.getPermissions(),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.cax_permission_deny_storage), shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        CameraScreen.idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(started.getAction())) { // past the system's permission requests
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNull(shadowOf(app).getNextStartedService());
        // granted there, the user comes back: the start-up services start
        shadowOf(app).grantPermissions(PermissionType.STORAGE.getPermissions());
        controller.pause().resume();
        assertEquals(CopyAssetsToApp.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
