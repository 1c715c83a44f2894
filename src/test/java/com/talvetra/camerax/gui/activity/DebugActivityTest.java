/*
 * Builds DebugActivity under Robolectric and lays out its recycler so the rows exist. It then
 * checks that there are three entries, and that turning on the third row's switch stores true
 * under the save-face-config preference key.
 */
package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.talvetra.camerax.R;
import com.talvetra.camerax.presenter.DebugEventConstants;
import com.talvetra.foundation.permission.PermissionType;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Before
    public void setUp() {
        // STORAGE is an enum constant, so its requested flag lives for the whole run; resetting it
        // here starts each test with the flag false.
        PermissionType.STORAGE.setRequested(false);
    }

    @Test
    public void listsTheDebugSwitchesAndStoresATogglesNewState() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.debugRecycler);
        // The explicit measure and layout at a fixed 1080x1920 size make the RecyclerView bind its
        // rows, so findViewByPosition below returns a view instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // Position 2 is the last of the three items; its label reads "save styleId", while the
        // preference it writes is under the face-config key.
        View saveStyleRow = list.getLayoutManager().findViewByPosition(2);
        assertEquals("save styleId", ((TextView) saveStyleRow.findViewById(R.id.debug_key)).getText().toString());
        Switch toggle = saveStyleRow.findViewById(R.id.debug_switch);
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        // The read follows setChecked with no looper idle, so the switch's listener must store the
        // new state at once.
        assertTrue(UserPreference.getBoolean(DebugEventConstants.INSTANCE.getKEY_SAVE_FACE_CONFIG(), false));
    }
}
