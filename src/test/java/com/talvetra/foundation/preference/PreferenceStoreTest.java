/*
 * Tests the static preference stores. UserPreference is expected to read values back and to give
 * the default after remove. Each store uses its own file, so a flag set in UserPreference is
 * unseen by ProductPreference. CameraPreference names its file after the current account's user
 * id, as the direct read of "com.talvetra.camerax.Preference42" shows, so switching accounts hides
 * the previous account's values without erasing them.
 */
package com.talvetra.foundation.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvetra.foundation.account.IUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    /**
     * A minimal IUser in which only the id varies between calls.
     */
    private static IUser user(final String id) {
        return new IUser() {
            @Override public String getUserId() { return id; }
            @Override public String getUserType() { return "temp"; }
            @Override public String getSessionId() { return ""; }
        };
    }

    @Test
    public void storesReadsAndRemovesValues() {
        UserPreference.setString(UserPreference.SESSION_ID, "abc");
        UserPreference.setInt("count", 3);
        assertEquals("abc", UserPreference.getString(UserPreference.SESSION_ID, ""));
        assertEquals(3, UserPreference.getInt("count", 0));

        UserPreference.remove("count");
        // After removal, the given default of -1 comes back.
        assertEquals(-1, UserPreference.getInt("count", -1));
    }

    @Test
    public void storesKeepTheirOwnFiles() {
        UserPreference.setBoolean("flag", true);
        assertFalse(ProductPreference.getBoolean("flag", false));

        CameraPreference.setAccount(user("42"));
        CameraPreference.setInt(CameraPreference.KEY_BEAUTY_LEVEL, 5);
        assertTrue(CameraPreference.hasKey(CameraPreference.KEY_BEAUTY_LEVEL));
        CameraPreference.setAccount(user("43"));
        assertFalse(CameraPreference.hasKey(CameraPreference.KEY_BEAUTY_LEVEL));
        // Reads account 42's file directly: the value is still there after the switch to 43.
        assertEquals(5, RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.talvetra.camerax.Preference42", 0).getInt(CameraPreference.KEY_BEAUTY_LEVEL, 0));
    }
}
