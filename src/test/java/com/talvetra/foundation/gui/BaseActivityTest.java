/*
 * Tests BaseActivity's startup and storage-permission handling. ScreenActivity records its init
 * hooks, so the test can check that contentView is set before initViews and that views, events and
 * datas run in that order. Setup is also expected to request both storage permissions. The denial
 * test feeds in a result with both permissions denied. It expects an alert with the storage
 * message, whose positive button clears the requested flag and opens the app's details settings
 * screen.
 */
package com.talvetra.foundation.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import album.immomo.com.foundation.R;

import com.talvetra.foundation.gui.activity.BaseActivity;
import com.talvetra.foundation.permission.PermissionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ScreenActivity extends BaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override public void initViews() { steps.add("views " + (contentView != null)); }
        @Override public void initEvents() { steps.add("events"); }
        @Override public void initDatas() { steps.add("datas"); }
        /**
         * A platform layout, so contentView can be inflated without a layout of the test's own.
         */
        @Override public int getLayoutID() { return android.R.layout.simple_list_item_1; }
    }

    @Before
    public void setUp() {
        // the enum keeps its flag across tests
        PermissionType.STORAGE.setRequested(false);
    }

    @Test
    public void buildsScreenAsksForStorageAndClosesItsDialogsOnDestroy() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        ScreenActivity activity = controller.get();
        assertEquals("[views true, events, datas]", activity.steps.toString());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Dialog dialog = new Dialog(activity);
        dialog.show();
        activity.getLifecycleManager().register(dialog);
        // Destroying the activity is expected to close dialogs registered on its lifecycle
        // manager.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deniedStorageShowsTheSettingsDialog() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        String[] permissions = PermissionType.STORAGE.getPermissions();
        activity.onRequestPermissionsResult(PermissionType.STORAGE.getCode(), permissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.cax_permission_deny_storage), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the flag and the started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PermissionType.STORAGE.isRequested());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
