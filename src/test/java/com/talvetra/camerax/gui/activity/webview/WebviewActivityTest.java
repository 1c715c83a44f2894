/*
 * Opens WebviewActivity with EXTRA_URL and inspects its webView through Robolectric's shadow: the
 * last loaded URL, whether the "aobj" JavaScript interface is attached, and which activities were
 * started. Navigation and load errors are simulated by calling the shadow's WebViewClient
 * callbacks directly. setUp clears the storage permission's requested flag before each test.
 */
package com.talvetra.camerax.gui.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.talvetra.foundation.permission.PermissionType;
import com.talvetra.foundation.preference.UserPreference;

import org.junit.Before;
import org.junit.Test;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Before
    public void setUp() {
        // Every test starts with the storage permission not yet marked as requested.
        PermissionType.STORAGE.setRequested(false);
    }

    private WebviewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class);
        intent.putExtra(WebviewActivity.EXTRA_URL, url);
        // setup() runs the lifecycle through resume, so the page load has been issued by the time
        // this returns.
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageItIsOpenedWith_plainOrAsJson() {
        WebviewActivity plain = open("https://m.cameraapp.example/static/h5/privatepolicy.htm");
        assertEquals("https://m.cameraapp.example/static/h5/privatepolicy.htm", shadowOf(plain.webView).getLastLoadedUrl());

        // The extra may also be JSON; only its url field is checked as the loaded page.
        WebviewActivity json = open("{\"url\":\"https://m.cameraapp.example/static/h5/spthanks.htm\",\"background\":\"1,2,3\"}");
        assertEquals("https://m.cameraapp.example/static/h5/spthanks.htm", shadowOf(json.webView).getLastLoadedUrl());
    }

    @Test
    public void onlyTrustedHostsGetTheJavaScriptBridge() {
        assertNotNull(shadowOf(open("https://m.camapp.example/h5/a.htm").webView).getJavascriptInterface("aobj"));
        // The two URLs differ only in host, and only the first gets the bridge.
        assertNull(shadowOf(open("https://m.cameraapp.example/h5/a.htm").webView).getJavascriptInterface("aobj"));

        // a trusted page that goes on to another site loses the bridge there
        WebView webView = open("https://m.camapp.example/h5/a.htm").webView;
        // A page start on another host removes an interface already attached.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://m.cameraapp.example/h5/b.htm", null);
        assertNull(shadowOf(webView).getJavascriptInterface("aobj"));
    }

    @Test
    public void failedLoadShowsTheErrorPage() {
        WebviewActivity activity = open("https://m.cameraapp.example/static/h5/privatepolicy.htm");
        WebView webView = activity.webView;
        // A received error makes the activity load the bundled error page from assets.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://m.cameraapp.example/static/h5/privatepolicy.htm");
        assertEquals("file:///android_asset/neterr/neterr.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void otherSchemesGoToOtherAppsAndTheScreenCloses() {
        WebviewActivity activity = open("sms:10086");
        Intent started;
        // Other intents may be queued first, so the queue is drained until the ACTION_VIEW intent
        // is found.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals(Uri.parse("sms:10086"), started.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passportPageSignsOutInsteadOfLoading() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The session and user type are set so the test can see them cleared afterwards.
        UserPreference.setString(UserPreference.SESSION_ID, "s1");
        UserPreference.setString(UserPreference.USER_TYPE, "normal");
        WebviewActivity activity = open("https://passport.camapp.example/logout");
        // Nothing is loaded at all for this host.
        assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("", UserPreference.getString(UserPreference.SESSION_ID, ""));
        assertEquals("", UserPreference.getString(UserPreference.USER_TYPE, ""));
    }
}
