package com.talvetra.camerax.foundation.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import backend.BackendRule;
import com.talvetra.camerax.AppManager;
import com.talvetra.camerax.foundation.account.User;
import com.talvetra.camerax.gui.activity.HomeActivity;
import com.talvetra.camerax.gui.activity.webview.WebviewActivity;
import com.talvetra.foundation.Loopback;
import com.talvetra.foundation.preference.UserPreference;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push SDK hands its callbacks to the manifest's receiver. The app registers with the push
 * service at its start; the SDK stand-in sends no notifications, so the click test starts at that callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DokiMiMessageReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DokiMiMessageReceiver receiver = new DokiMiMessageReceiver();
    @Rule
    public BackendRule backend = new BackendRule();

    private Intent click(String json) {
        receiver.onNotificationMessageClicked(app, new MiPushMessage(json, "", "", ""));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void clickOpensThePageOrHome() {
        Intent page = click("{\"type\":\"web\",\"url\":\"http://127.0.0.1/news\"}");
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", page.getStringExtra("url"));
        // a link opens home even with a URL, and so does a message without one
        assertEquals(HomeActivity.class.getName(), click("{\"type\":\"link\",\"url\":\"http://127.0.0.1/x\"}").getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), click("{\"type\":\"web\"}").getComponent().getClassName());
        // a message that is no JSON opens nothing
        assertEquals(null, click("not json"));
    }

    @Test
    public void theAppsStartSendsItsPushRegistrationToTheServer() throws Exception {
        User.Companion.getInstance().initUser();
        Loopback.await(() -> !UserPreference.getString("user_info", "").isEmpty());
        String userId = User.Companion.getInstance().getUserId();

        // the app starts again, now with its account: the push service's register result reaches the receiver
        ((AppManager) app).onCreate();
        Loopback.await(() -> !backend.server().pushToken(userId).isEmpty());
    }
}
