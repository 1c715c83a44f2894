/*
 * Drives SettingActivity under Robolectric, with BackendRule answering its requests. The tests
 * check row texts and visibility, and the value the switch stores. They find which activity each
 * row opens by reading the shadow application's queue of started intents. UpdateFlags.enabled is
 * static, so it outlives a test: the first test sets it and tearDown clears it, which keeps the
 * debug-row test independent of run order. The user is set up, and the registration answer given,
 * before the activity is built, so the profile can load the nickname.
 */
package com.talvetra.camerax.gui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendRule;
import com.talvetra.camerax.R;
import com.talvetra.camerax.config.AppConfig;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.foundation.device.UpdateFlags;
import com.talvetra.camerax.gui.activity.webview.WebviewActivity;
import com.talvetra.camerax.foundation.api.request.RegisterCountRequest;
import com.talvetra.camerax.gui.view.SwitchButton;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The settings screen, opened from the camera screen's setting button (started here by its intent,
 * as SettingClickListener does): version, the switch, the pages, the debug row, the login row and
 * the profile of a WeChat-registered user.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        // Without this reset the debug row would stay enabled for any test that runs afterwards.
        UpdateFlags.enabled = false;
    }

    /**
     * Each call takes one intent off the queue, so calls must follow the clicks in order; the
     * assertion fails if the row opened anything other than WebviewActivity.
     */
    private String clickAndGetUrl(SettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void settingsShowTheRowsAndTheRegisteredProfile() throws Exception {
        User.Companion.getInstance().initUser();
        // initUser stores the user asynchronously, so the test waits for a non-empty user_info
        // before going on.
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
        // the user registers with WeChat (the login screen's last request)
        BackendRule.answer(new RegisterCountRequest("wx1", "f", "", "Anna"));
        // Set before the activity is built; the other test shows the debug row hidden without it.
        UpdateFlags.enabled = true;

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.tv_setting_version)).getText().toString());
        // The nickname arrives after the registration answer is handled, so it is awaited, not
        // read at once.
        Loopback.await(() -> "Anna".equals(((TextView) activity.findViewById(R.id.tv_nickName)).getText().toString()));
        assertEquals(activity.getString(R.string.setting_cloud_beauty_yes),
                ((TextView) activity.findViewById(R.id.tv_cloud_beauty_face)).getText().toString());

        // the switch starts on and keeps what the user sets
        SwitchButton switchButton = activity.findViewById(R.id.switchButton);
        assertTrue(switchButton.isChecked());
        switchButton.toggle();
        // Advances the main looper's clock by a second so work posted by the toggle has run before
        // the preference is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(UserPreference.getBoolean(AppConfig.Companion.getSwitchButtonKey(), true));

        assertEquals("https://m.cameraapp.example/static/h5/privatepolicy.htm", clickAndGetUrl(activity, R.id.rl_secret_protect));
        assertEquals("https://m.cameraapp.example/static/h5/spthanks.htm", clickAndGetUrl(activity, R.id.rl_special_thanks));
        activity.findViewById(R.id.rl_advice_commit).performClick();
        // This row opens a view intent checked by its data host, not the in-app web page.
        assertEquals("weibo.cn", shadowOf(app).getNextStartedActivity().getData().getHost());
        activity.findViewById(R.id.rl_debug).performClick();
        assertEquals(DebugActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // WeChat is not installed here: its row gives way to the not-installed row
        assertEquals(View.GONE, activity.findViewById(R.id.ll_wechat_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_not_install_wechat).getVisibility());
        // performClick runs the listener even though the row is GONE.
        activity.findViewById(R.id.ll_wechat_login).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void debugRowIsHiddenUnlessEnabled() {
        // This test sets no flag, so the debug row keeps its default.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_debug).getVisibility());
    }
}
