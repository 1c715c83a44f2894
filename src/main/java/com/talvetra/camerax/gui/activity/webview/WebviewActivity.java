/*
 * Shows a WebView screen for a URL taken from the launching intent: the intent data wins over the
 * "url" extra, and the value may be JSON carrying "url" and "background". initViews parses the
 * intent, builds and configures the WebView, and attaches the JS bridge as "aobj" only when the
 * initial URL's host passes isTrustedUrl. initEvents parses again, then loads the URL and installs
 * the clients and bridge callbacks. URLs whose scheme is not a web scheme go through handleUrl to
 * external activities or a chooser, and a "_ui" query value on page URLs sets orientation and
 * video mode through bit flags. Lifecycle events are forwarded to the bridge, and onDestroy
 * detaches and destroys the WebView.
 */
package com.talvetra.camerax.gui.activity.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetra.camerax.R;
import com.talvetra.camerax.foundation.device.DeviceIdHelper;
import com.talvetra.camerax.foundation.device.StoragePaths;
import com.talvetra.foundation.gui.activity.BaseActivity;
import com.talvetra.foundation.util.AppContextHolder;
import com.talvetra.foundation.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewActivity extends BaseActivity {
    /**
     * Intent extra keys; EXTRA_URL is read only when the intent carries no data Uri.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "webview_title";

    /**
     * Everything after this prefix is a URL-encoded target; decodeRedirectUrl, isTrustedUrl and
     * checkUcBrowser strip the prefix and decode the rest.
     */
    public static final String PASSPORT_REDIRECT = "https://passport.camapp.example/passport/redirect?redirect_uri=";
    public static final String PASSPORT_REDIRECT_FALLBACK = "https://passport.camapp.example/passport/redirect?redirect_uri=";
    public static final int REQUEST_CODE = 0xA;
    /**
     * When the current URL equals this asset page, back finishes the activity and
     * handleOrientation leaves the orientation alone.
     */
    static final String ERROR_PAGE_URL = "file:///android_asset/neterr/neterr.html";
    /**
     * handleUrl compares this with the current time so that chooser launches are at least 500 ms
     * apart.
     */
    private long lastNavTime = 0;
    String title;
    /**
     * While false, updateNavInfo reapplies the "_ui" orientation rules to the WebView's current
     * URL.
     */
    boolean navigationHandled = false;
    Map<String, Integer> resourceCounts = new HashMap<String, Integer>();
    WebView webView = null;
    /**
     * Set when no title was supplied and the loading placeholder was shown instead.
     */
    boolean showingLoading = false;
    WebJsBridge jsBridge;
    private BroadcastReceiver networkReceiver = null;
    PageState helper = new PageState();
    List<String> historyUrls = new ArrayList<>();
    Map<String, PageState> pageStates = new HashMap<String, PageState>();
    WebJsBridge.NavInfo navInfo = null;
    String navColor = "";
    ProgressBar progressBar;
    String currentUrl = "";
    private String initialUrl;// 初始url
    private String decodedUrl;// 解析重定向后的url
    private String background;// 背景颜色
    private TextView titleView;
    private ImageView closeButton;
    /**
     * Set by prepareLoad from the SDK query flag and kept across recreation through the saved
     * state; while true, handleUrl swallows any scheme that isAllowedScheme rejects.
     */
    private boolean fromSdkShare = false;
    /**
     * While true, back closes the activity instead of walking WebView history.
     */
    AtomicBoolean onFirstPage = new AtomicBoolean(true);
    private int pendingCount = 0;
    /**
     * Set in finish() before the superclass runs, so that onPause can tell a closing activity from
     * one that is only being hidden.
     */
    private boolean finishing = false;

    // 页面ID，随机生成后在这个页面不会变化
    private String generateTag() {
        // Joins the current time in milliseconds with a random int in [0, 123456), e.g.
        // "1700000000000_4821". The time-only fallback is reached only if that expression throws.
        try {
            Random random = new Random();
            return System.currentTimeMillis() + "_" + random.nextInt(123456);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + System.currentTimeMillis();
    }

    /**
     * 清除会话cookie
     */
    private void clearCookies() {
        // createInstance must run before getInstance, which throws when no instance exists. Only
        // session cookies are removed; persistent cookies stay.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * 判断是否是接口或通行证的URL.
     *
     * @param url
     * @return
     */
    private boolean isApiUrl(String url) {
        // True for the vendor API path over http or https, for any URL under the passport origin,
        // and for a URL whose host is exactly the vendor passport host. A null url would throw at
        // startsWith, so callers pass a non-empty string.
        if (url.startsWith("http://www.vendor.example/api/") || url.startsWith("https://www.vendor.example/api/")
                || url.startsWith("https://passport.camapp.example/") ||
                "passport.vendor.example".equals(Uri.parse(url).getHost())) {
            return true;
        }
        return false;
    }


    /**
     * Order matters. A URL that handleUrl consumes closes the activity, and an API or passport URL
     * is never loaded: it only clears cookies and login state. The raw initialUrl is loaded here,
     * not decodedUrl.
     */
    private void loadInitialUrl() {
        if (TextUtils.isEmpty(initialUrl)) {
            return;
        }
        if (this.handleUrl(this.webView, initialUrl)) {
            finish();
            return;
        }
        if (isApiUrl(initialUrl)) {// 接口url，清理cookie
            clearCookies();
            DeviceIdHelper.getDeviceId();
            AppContextHolder.clearLoginState();
            return;
        }
        webView.loadUrl(initialUrl);
    }

    /**
     * 解析重定向的url。
     *
     * @param url
     */
    private void decodeRedirectUrl(String url) {
        decodedUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(PASSPORT_REDIRECT)) {
            decodedUrl = URLDecoder.decode(url.substring(PASSPORT_REDIRECT.length()));
        } else if (url.startsWith(PASSPORT_REDIRECT_FALLBACK)) {
            decodedUrl = URLDecoder.decode(url.substring(PASSPORT_REDIRECT_FALLBACK.length()));
        }
    }

    /**
     * 解析intent
     */
    private boolean parseIntent() {
        // A data Uri takes precedence over the extra. Both initViews and initEvents call this
        // method, so the parsing and prepareLoad run twice per launch.
        Intent intent = getIntent();
        Uri uri = null;
        try {
            uri = intent.getData();
        } catch (Throwable e) {
        }
        if (uri == null) {
            initialUrl = intent.getStringExtra(EXTRA_URL);
        } else {
            initialUrl = uri.toString();
        }
        // No URL from either source returns false, and initEvents then finishes the activity.
        if (initialUrl == null) {
            return false;
        }
        // Any value that contains both braces is tried as JSON. A parse failure leaves initialUrl
        // unchanged. optString returns "" for a missing key, so JSON without "url" leaves an empty
        // URL that the load steps skip.
        if (initialUrl.contains("{") && initialUrl.contains("}")) {
            // url为json格式时，解析其中的url和background
            try {
                JSONObject jsonObj = new JSONObject(initialUrl);
                initialUrl = jsonObj.optString("url");
                background = jsonObj.optString("background");
            } catch (Exception e) {
            }
        }
        decodeRedirectUrl(initialUrl);
        prepareLoad();
        return true;
    }

    protected void exitPage() {
        finish();
    }

    @Override
    public void initEvents() {
        // When the intent has no usable URL, the activity closes before the WebView gets any
        // clients.
        if (!parseIntent()) {
            finish();
            return;
        }

        loadInitialUrl();

        // Both clients and the bridge callbacks receive this activity, so they can reach its
        // fields and methods such as handleUrl and updateNavInfo.
        webView.setWebChromeClient(new WebviewChromeClient(this));
        webView.setWebViewClient(new WebviewPageClient(this));
        jsBridge.setCallback(new JsBridgeCallback(this));
        if (jsBridge == null) {
            return;
        }
        jsBridge.setActionCallback(new H5ActionCallback(this));
    }

    /**
     * 判断并显示头部的样式，如title颜色
     */
    final void applyNavStyle(String strNavjson) {
        // Expects JSON such as {"nav":{"color":"255,0,0","background":"0,0,0"}}. Three parts give
        // an rgb color; four give argb with the fourth part as alpha, so "255,0,0,128" becomes
        // argb(128,255,0,0). Only the title text color is applied. A bad number, bad JSON or a
        // background with too few parts is swallowed and leaves the title color as it was.
        try {
            // Empty input resets the title to the default toolbar color.
            if (TextUtils.isEmpty(strNavjson)) {
                titleView.setTextColor(getResources().getColor(R.color.toolbar_title_color));
                return;
            }

            JSONObject navObj = new JSONObject(strNavjson);
            if (navObj.has("nav")) {
                JSONObject naviInfo = navObj.optJSONObject("nav");
                String title_color = naviInfo.optString("color");
                String background_color = naviInfo.optString("background");
                String[] colorArray = title_color.split(",");
                String[] bgArray = background_color.split(",");
                int curTitleColor = 0;
                int curBgColor = 0;
                if (colorArray.length == 3) {
                    curTitleColor = Color.rgb(Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]),
                            Integer.valueOf(colorArray[2]));
                    curBgColor = Color.rgb(Integer.valueOf(bgArray[0]), Integer.valueOf(bgArray[1]),
                            Integer.valueOf(bgArray[2]));
                } else if (colorArray.length == 4) {
                    curTitleColor = Color.argb(Integer.valueOf(colorArray[3]), Integer.valueOf(colorArray[0]),
                            Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2]));
                    curBgColor = Color.argb(Integer.valueOf(bgArray[3]), Integer.valueOf(bgArray[0]),
                            Integer.valueOf(bgArray[1]), Integer.valueOf(bgArray[2]));
                }

                titleView.setTextColor(curTitleColor);
            } else {
                titleView.setTextColor(getResources().getColor(R.color.toolbar_title_color));
            }

            if (navObj.has("uiBtn")) {
                JSONObject nviUIBtn = navObj.optJSONObject("uiBtn");
                String title_color = nviUIBtn.optString("color");
                String background_color = nviUIBtn.optString("background");
                String[] colorArray = title_color.split(",");
                String[] bgArray = background_color.split(",");
                int curBgColor1 = 0;
                if (colorArray.length == 3) {
                    curBgColor1 = Color.rgb(Integer.valueOf(bgArray[0]), Integer.valueOf(bgArray[1]),
                            Integer.valueOf(bgArray[2]));
                } else if (colorArray.length == 4) {
                    curBgColor1 = Color.argb(Integer.valueOf(bgArray[3]), Integer.valueOf(bgArray[0]),
                            Integer.valueOf(bgArray[1]), Integer.valueOf(bgArray[2]));
                }
            }

            if (navObj.has("backBtn")) {
                JSONObject nviUIBtn = navObj.optJSONObject("backBtn");
                String title_color = nviUIBtn.optString("color");
                String background_color = nviUIBtn.optString("background");
                String[] colorArray = title_color.split(",");
                String[] bgArray = background_color.split(",");
                int curBgColor1 = 0;
                if (colorArray.length == 3) {
                    curBgColor1 = Color.rgb(Integer.valueOf(bgArray[0]), Integer.valueOf(bgArray[1]),
                            Integer.valueOf(bgArray[2]));
                } else if (colorArray.length == 4) {
                    curBgColor1 = Color.argb(Integer.valueOf(bgArray[3]), Integer.valueOf(bgArray[0]),
                            Integer.valueOf(bgArray[1]), Integer.valueOf(bgArray[2]));
                }
            }

        } catch (Exception ex) {
            // h5可能格式不对
        }
    }

    /**
     * 处理非http/https/ftp协议的url
     *
     * @return 已处理为true
     */
    @SuppressLint("NewApi")
    public boolean handleUrl(WebView webView2, String url) {
        // Returns false for http, https, ftp or a missing scheme, so the WebView loads those
        // itself; true means the URL was consumed here.
        final Uri uri = Uri.parse(url);
        if (uri == null || StringUtils.isEmpty(uri.getScheme()) || uri.getScheme().equals("http") || uri.getScheme()
                .equals("https") || uri.getScheme().equals("ftp")) {
            return false;
        }
        // In SDK-share mode, a scheme outside the allowed list is swallowed without launching
        // anything.
        if (this.fromSdkShare && !isAllowedScheme(uri)) {
            return true;
        }

        // A destroyed activity cannot start activities, so the URL is only marked as consumed.
        if (isDestroyed()) {
            return true;
        }

        // Exact host match. The momochat scheme branch launches nothing and falls through to the
        // final return true.
        if ("vendor.example".equals(uri.getHost())) {

            String linkType = uri.getQueryParameter("goto");

            if ("momochat".equals(uri.getScheme())) {
                StringUtils.isEmpty(linkType);
            } else {
                String momochatAppId = uri.getQueryParameter("appid");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Checks whether any installed activity resolves the intent before offering a
                // chooser.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);

                // When nothing resolves, nothing is launched, but the URL still counts as
                // consumed.
                if (resInfo == null || resInfo.isEmpty()) {
                    if (!StringUtils.isEmpty(linkType)) {
                        try {
                            String type = URLDecoder.decode(linkType, "UTF-8");
                            type = URLDecoder.decode(type, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                } else {
                    int waitTime = 500;

                    // If fewer than 500 ms have passed since lastNavTime, the chooser is posted
                    // for the rest of the interval: 200 ms elapsed gives a 300 ms delay. Otherwise
                    // it starts at once and the activity closes, with the page title as the
                    // chooser label when one is set.
                    if (System.currentTimeMillis() - lastNavTime < waitTime) {
                        new Handler().postDelayed(new StartChooserTask(this, intent), waitTime - (System.currentTimeMillis() - lastNavTime));
                    } else {
                        startActivity(Intent.createChooser(intent, title == null ? "打开应用" : title));
                        finish();
                    }

                    if (!StringUtils.isEmpty(momochatAppId)) {
                        onPageChanged(momochatAppId);
                    }
                }

                return true;
            }
        } else {
            // For other hosts, a plain view intent is sent. A failure such as no matching activity
            // is swallowed, and the URL is still consumed.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Throwable e) {
            }
        }
        return true;
    }

    /**
     * 使用判定规则判断是否可信任的域名
     *
     * @param url 需要判定的url字符串
     * @return 可信任为true, 其他false；
     */
    boolean isTrustedUrl(String url) {
        // Strips and decodes the redirect prefix, then checks the host against the suffix list.
        // Each suffix starts with a dot, so a bare domain with no subdomain does not match. A
        // string that java.net.URL cannot parse, such as an unknown scheme, returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String temp = (url.startsWith(PASSPORT_REDIRECT)) ? URLDecoder.decode(url.substring
                (PASSPORT_REDIRECT.length
                        ())) : url;
        URL dst;
        try {
            dst = new URL(temp);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        String host = dst.getHost();

        return (host.endsWith(".vendor.example") || host.endsWith(".vendorcdn.example") || host
                        .endsWith(".camapp.example"));
    }

    /**
     * Runs only for a non-empty URL. It records the SDK-share flag before the storage check.
     */
    private void prepareLoad() {
        if (TextUtils.isEmpty(initialUrl)) {
            return;
        }
        Uri uri = Uri.parse(initialUrl);
        fromSdkShare = isFromSdk(uri);
        checkUcBrowser();
    }

    /**
     * The flag must equal "1" exactly. getQueryParameter throws on opaque URIs such as "mailto:x",
     * and that case is caught and returns false.
     */
    private boolean isFromSdk(Uri uri) {
        try {
            if (uri != null) {
                String fromsdk = uri.getQueryParameter("__from__momo__sdk__");
                if ("1".equals(fromsdk)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * handleUrl consults this only for non-web schemes, so of this list only sms, mail, tel and
     * momochat take effect there.
     */
    private boolean isAllowedScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme) || "sms".equals(scheme) ||
                "mail".equals(scheme) || "tel".equals(scheme) || "momochat".equals(scheme));
    }

    /**
     * 根据url中的_ui参数设置屏幕方向
     *
     * @param url
     */
    private boolean handleOrientation(String url) {
        // Returns false for an empty URL, the error page, a redirect URL or a malformed URL, and
        // changes no orientation in those cases. For listed hosts it returns
        // applyOrientationFlags' result, or false after forcing portrait. For other hosts it
        // returns the flags result, or true.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (ERROR_PAGE_URL.equals(url)) {
            return false;
        }
        if (url.startsWith(PASSPORT_REDIRECT)) {
            return false;
        }
        URL dst;
        try {
            dst = new URL(url);
        } catch (MalformedURLException e) {
            return false;
        }
        String host = dst.getHost();

        // This suffix list has one entry more than isTrustedUrl's.
        if (host.endsWith(".vendor.example") || host.endsWith(".vendorcdn.example") || host.endsWith(".58.com")
                || host.endsWith(".camapp.example")) {

            String momoOrientation = Uri.parse(url).getQueryParameter("_ui");
            if (!TextUtils.isEmpty(momoOrientation)) {
                try {
                    // A non-numeric "_ui" throws NumberFormatException, which is caught here, so
                    // the page falls back to portrait.
                    return applyOrientationFlags(momoOrientation);
                } catch (NumberFormatException e) {
                }
            }
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        }

        try {
            String momoOrientation = Uri.parse(url).getQueryParameter("_ui");
            if (!TextUtils.isEmpty(momoOrientation)) {
                //使用momoOrientation中的数据
                return applyOrientationFlags(momoOrientation);
            }
            // A failure in this branch is swallowed and still returns true.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
        }

        return true;

    }

    /**
     * 按二进制位解析_ui参数，设置视频模式和屏幕方向
     *
     * @return 包含第1位时为true
     */
    private boolean applyOrientationFlags(String momoOrientation) {
        // Converts "_ui" to binary and joins the positions of its set bits, counted from the least
        // significant bit, into a digit string. Example: 34 is 100010, giving "51". Position 5
        // selects landscape, 3 and 7 are absent so video mode is turned off, and 1 is present so
        // the method returns true. Position 3 alone leaves video mode untouched.
        String tempStr = "";
        if (!TextUtils.isEmpty(momoOrientation)) {
            String binary = Integer.toBinaryString(Integer.valueOf(momoOrientation));

            // 记录所有为1的位的序号
            StringBuffer tmpStrBuff = new StringBuffer();
            for (int lcv = 0; lcv < binary.length(); lcv++) {
                if (binary.charAt(lcv) != '0') {
                    tmpStrBuff.append(binary.length() - 1 - lcv);
                }
            }
            tempStr = tmpStrBuff.toString();
        }
        if (!tempStr.contains("3") && !tempStr.contains("7")) {
            CamRecorderImpl.setVideoMode(this, false);
        } else if (tempStr.contains("7")) {
            CamRecorderImpl.setVideoMode(this, true);
        }
        // Position 4 requests the sensor orientation, but 5 or 6 is applied afterwards, so
        // landscape wins when both are present.
        if (tempStr.contains("4") || tempStr.contains("5") || tempStr.contains("6")) {
            if (tempStr.contains("4")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            if (tempStr.contains("5") || tempStr.contains("6")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // 切换回竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (tempStr.contains("1")) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Without a WebView there is no history to walk, so back simply closes.
        if (webView == null) {
            finish();
            return;
        }
        final ImageView closeBtn = closeButton;
        if (ERROR_PAGE_URL.equals(currentUrl)) {
            finish();
        } else if (onFirstPage.get()) {
            finish();
        } else if (webView.canGoBack()) {
            webView.goBack();
            if (closeBtn.getVisibility() != View.VISIBLE) {
                ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300L);
                closeBtn.startAnimation(animation);
                closeBtn.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    /**
     * Decodes the redirect target the same way isTrustedUrl does. It returns early when there is
     * no host, for hosts under the trusted suffixes, or when the storage root cannot be resolved.
     * Otherwise it checks for an apk file in that root.
     */
    private void checkUcBrowser() {
        String url = initialUrl;
        if (url.startsWith(PASSPORT_REDIRECT)) {
            url = URLDecoder.decode(url.substring(PASSPORT_REDIRECT.length()));
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return;
        }
        if (host.endsWith(".vendor.example") || host.endsWith(".vendorcdn.example") || host.endsWith(".camapp.example")) {
            return;
        }
        File file;
        try {
            file = new File(StoragePaths.getRootDir(), "uc.apk");
        } catch (Exception e) {
            return;
        }
        if (file != null && file.exists()) {
            AppContextHolder.isAppInstalled("com.UCMobile");
        }
    }

    @Override
    public void initViews() {
        // the title, background and trusted-host check below read what the intent gives
        parseIntent();
        // Views must be bound before setPageTitle, so the title reaches titleView and not the
        // window title.
        bindViews();
        String title = this.title;
        if (!StringUtils.isEmpty(title)) {
            setPageTitle(title);
        } else {
            // Without a supplied title, a loading placeholder is shown and showingLoading is set.
            setPageTitle(AppContextHolder.getString(R.string.honey_loading));
            showingLoading = true;
        }

        if (!TextUtils.isEmpty(background)) {
            String[] backgroundArray = background.split(",");
            if (backgroundArray != null && backgroundArray.length == 3) {
                int curTitleColor = Color.rgb(Integer.valueOf(backgroundArray[0]), Integer.valueOf(backgroundArray[1]),
                        Integer.valueOf(backgroundArray[2]));
            }
        }

        // 加载的进度条
        progressBar = (ProgressBar) findViewById(R.id.progresssbar);
        // The WebView is created in code and added to layout_content at full size. onDestroy
        // removes it from that parent again.
        webView = new WebView(this);
        webView.setTag(R.id.tag_webview_id, generateTag());
        ((ViewGroup) findViewById(R.id.layout_content)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.requestFocus();

        // Removes the legacy "searchBoxJavaBridge_" interface on API 11–16.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, compatibility mode lets an https page load some http
                // subresources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setGeolocationEnabled(true);
            jsBridge = new WebJsBridge(this, webView);

            // The bridge is created for every page but attached as "aobj" only when the initial
            // URL is trusted. This is decided once, and later navigation does not re-check it.
            if (true == isTrustedUrl(initialUrl)) {
                webView.addJavascriptInterface(jsBridge, "aobj");
            }

            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            // 8M
            settings.setAppCacheMaxSize(1024 * 1024 * 8);
            // getDir creates these app-private directories if they are missing.
            String appCachePath = getDir("webcache", Context.MODE_PRIVATE).getPath();
            settings.setAppCachePath(appCachePath);
            String databasePath = getDir("webdata", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(databasePath);
            settings.setAppCacheEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAllowFileAccess(true);
            String ua = settings.getUserAgentString();
        }
    }

    /**
     * Protected, so subclasses can bind other views. It must run before any titleView or
     * closeButton use.
     */
    protected void bindViews() {
        closeButton = (ImageView) findViewById(R.id.web_close_button);
        closeButton.setOnClickListener(new CloseClickListener(this));
        titleView = (TextView) findViewById(R.id.web_title_textview);
    }

    private void setPageTitle(String title) {
        setTitle(title);
    }

    /**
     * Before bindViews sets titleView, titles go to the window title instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded unconditionally, so jsBridge must still be set when a result arrives.
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    // h5导航栏动作
    private static final int RUN_CALLBACK = 0x00;
    /**
     * Command codes dispatched by handleJsCall. RUN_CALLBACK, START_ACTIVITY and LOAD_URL take a
     * JSON param.
     */
    private static final int EXECUTE_SCRIPT = 0x01;
    private static final int RELOAD_WEBVIEW = 0x02;

    private static final int OPEN_WITH = 0x03;
    private static final int ON_CLOSE = 0x04;
    private static final int COPY_URL = 0x05;
    private static final int START_ACTIVITY = 0x06;
    private static final int LOAD_URL = 0x07;

    private void onStateChanged(String action) {
    }

    private void onPageChanged(String action) {
    }

    /**
     * Stores the bridge's nav info. When navigation is not handled elsewhere and there are no menu
     * items, it re-applies the "_ui" orientation from the WebView's current URL.
     */
    void updateNavInfo(WebJsBridge.NavInfo navInfo) {
        this.navInfo = navInfo;// 更新导航信息
        if (!navigationHandled && (navInfo == null || navInfo.menuItems.size() <= 0)) {
            if (handleOrientation(webView.getUrl()) && navInfo != null) {
                boolean showRightIcon = navInfo.showRightIcon;
            }
        }

        if (navInfo != null && navInfo.menuItems.size() > 0) {
            if (navInfo.menuItems.size() != 1 || navInfo.showMoreMenu) {
                StringUtils.isEmpty(navInfo.tag);
            }
        } else {
            if (!navigationHandled) {
                handleOrientation(webView.getUrl());
            }
        }
    }

    /**
     * Invalid JSON in param ends the command silently. Unknown codes do nothing.
     */
    void handleJsCall(int command, String param) {
        switch (command) {
            case RUN_CALLBACK:
                try {
                    JSONObject json = new JSONObject(param);
                    String callback = json.optString("callback");
                    // For example, {"callback":"done"} makes the page run "javascript:done()".
                    webView.loadUrl("javascript:" + callback + "()");
                } catch (JSONException e) {
                    break;
                }
                break;
            case EXECUTE_SCRIPT:// 执行JAVASCRIPT
                jsBridge.executeScript(param);
                break;
            case RELOAD_WEBVIEW:
                webView.reload();
                break;
            case OPEN_WITH: {
                // Offers every app that can view the current page URL.
                Uri uri = Uri.parse(webView.getUrl());
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri), "打开应用"));
                break;
            }
            case ON_CLOSE:
                finish();
                break;
            case COPY_URL:
                AppContextHolder.copyToClipboard(webView.getUrl());
                break;
            case START_ACTIVITY:
                try {
                    JSONObject json = new JSONObject(param);
                    String action = json.optString("action");
                    StringUtils.isEmpty(action);
                } catch (JSONException e) {
                    break;
                }
                break;
            // An empty or missing "url" is ignored. Otherwise the URL is loaded straight into this
            // WebView.
            case LOAD_URL:
                try {
                    JSONObject json = new JSONObject(param);
                    String url = json.optString("url");
                    if (!StringUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                } catch (JSONException e) {
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The flag is set first, so the onPause that follows skips the bridge's pause step.
        finishing = true;
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // jsBridge is null after onDestroy, and it exists only once initViews has created it.
        if(jsBridge!=null) {
            jsBridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The bridge's pause step is skipped when the activity is finishing, but onHide runs in
        // both cases.
        if (!finishing && jsBridge != null) {
            jsBridge.onPause();
        }

        if (jsBridge != null) {
            jsBridge.onHide();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is torn down and cleared first, so later lifecycle calls skip it.
        if (jsBridge != null) {
            jsBridge.onDestroy();
            jsBridge = null;
        }

        if (webView != null) {
            // Children are cleared, the "aobj" interface removed and the view detached from its
            // parent before destroy() releases it.
            webView.removeAllViews();
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface("aobj");
            }
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (jsBridge != null) {
            jsBridge.onSaveInstanceState(outState);
        }
        // Saves the SDK-share flag so handleUrl's scheme filtering survives recreation.
        outState.putBoolean("is_from_sdk_share", fromSdkShare);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (jsBridge != null) {
            jsBridge.onRestoreInstanceState(savedInstanceState);
        }
        // The key must match the one written in onSaveInstanceState. A missing key yields false.
        fromSdkShare = savedInstanceState.getBoolean("is_from_sdk_share");
    }

    @Override
    public int getLayoutID() {
        // Layout that supplies layout_content, the progress bar, the title text view and the close
        // button.
        return R.layout.honey_activity_webview;
    }
}
