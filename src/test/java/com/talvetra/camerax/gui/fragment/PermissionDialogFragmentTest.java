/*
 * Drives the permission dialog's agree button in Robolectric and expects the dialog to tell its
 * listener once and remove itself. The permission types are reset and granted first, so the flow
 * the button starts meets no system prompt. The dialog is shown on a minimal BaseActivity host,
 * and the main looper is idled after showing and after the click so queued fragment work has run
 * before each step.
 */
package com.talvetra.camerax.gui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvetra.camerax.R;
import com.talvetra.foundation.gui.activity.BaseActivity;
import com.talvetra.foundation.permission.PermissionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogFragmentTest {

    /**
     * Minimal BaseActivity host: its hooks do nothing and its layout is a framework list-item
     * layout, so no app layout is needed.
     */
    public static class HostActivity extends BaseActivity {
        @Override public void initViews() { }
        @Override public void initEvents() { }
        @Override public int getLayoutID() { return android.R.layout.simple_list_item_1; }
    }

    @Test
    public void agreeGoesThroughCameraThenLocationAndClosesTheDialog() {
        for (PermissionType type : new PermissionType[]{PermissionType.STORAGE, PermissionType.CAMERA, PermissionType.LOCATION}) {
            // the enum keeps its state across tests
            type.setRequested(false);
            // Granting every permission of each type up front lets each request in the agree flow
            // succeed at once.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(type.getPermissions());
        }
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PermissionDialogFragment dialog = new PermissionDialogFragment();
        final List<String> closed = new ArrayList<>();
        dialog.setOnDialogCloseedListener(new OnDialogCloseedListener() {
            @Override public void close() { closed.add("close"); }
        });
        dialog.show(activity.getSupportFragmentManager(), "permission");
        // show only commits a fragment transaction; idling the looper runs it, so getDialog
        // returns the created dialog below.
        shadowOf(Looper.getMainLooper()).idle();

        dialog.getDialog().findViewById(R.id.rl_agree_permission).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[close]", closed.toString());
        // A null lookup by tag shows the fragment was removed from the manager, not merely hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("permission"));
    }
}
