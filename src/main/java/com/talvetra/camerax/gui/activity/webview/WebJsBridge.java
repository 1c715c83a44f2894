/*
 * Connects a WebView page to its hosting activity. The page's setNav, setNavStyle and doAction
 * calls arrive on a JavaScript thread and are reposted to the main looper before they reach the
 * screen's Callback or ActionCallback. A file input starts a picker and holds the page's
 * ValueCallback until onActivityResult answers it. The lifecycle methods pass through to the
 * WebView.
 */
package com.talvetra.camerax.gui.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The object a trusted page reaches as window.aobj. The page sets the navigation bar with setNav
 * and setNavStyle and sends bar commands with doAction; both are handed to the web screen on the
 * main thread. The bridge also runs scripts in the page and delivers the file the user picked.
 */
class WebJsBridge {

    /**
     * Receives the bar the page asked for, on the main thread.
     */
    interface Callback {
        void onNavInfo(NavInfo navInfo);

        void onNavStyle(String navJson);
    }

    /**
     * Receives doAction's command and param unchanged, on the main thread.
     */
    interface ActionCallback {
        void onAction(int command, String param);
    }

    /** The navigation bar a page asks for. */
    static class NavInfo {
        List<String> menuItems = new ArrayList<>();
        boolean showMoreMenu;
        boolean showRightIcon;
        String tag;

        /**
         * Never throws and never returns null. Invalid JSON gives no items, both flags false and a
         * null tag, while valid JSON without a tag gives an empty tag. Example:
         * {"menuItems":["a",1],"tag":"x"} yields the items "a" and "1", both flags false and the
         * tag x.
         */
        static NavInfo parse(String json) {
            NavInfo info = new NavInfo();
            try {
                JSONObject obj = new JSONObject(json);
                JSONArray items = obj.optJSONArray("menuItems");
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        info.menuItems.add(items.optString(i));
                    }
                }
                info.showMoreMenu = obj.optBoolean("showMoreMenu");
                info.showRightIcon = obj.optBoolean("showRightIcon");
                info.tag = obj.optString("tag");
            } catch (Exception e) {
                // a malformed bar leaves the defaults
            }
            return info;
        }
    }

    private final Activity activity;
    private WebView webView;
    /**
     * Bound to the main looper, so the posted runnables reach views and callbacks on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private ActionCallback actionCallback;
    private ValueCallback<Uri[]> fileCallback;

    WebJsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * The callback is read only when the posted runnable runs, so if onDestroy cleared it in the
     * meantime, the update is dropped.
     */
    @JavascriptInterface
    public void setNav(final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNavInfo(NavInfo.parse(json));
                }
            }
        });
    }

    @JavascriptInterface
    public void setNavStyle(final String json) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNavStyle(json);
                }
            }
        });
    }

    @JavascriptInterface
    public void doAction(final int command, final String param) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (actionCallback != null) {
                    actionCallback.onAction(command, param);
                }
            }
        });
    }

    /**
     * The script's result is ignored; after onDestroy has cleared the view, nothing runs.
     */
    void executeScript(String script) {
        if (webView != null && script != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** Opens the picker for a page's file input; the pick comes back through onActivityResult. */
    boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // A pick still pending for an earlier input is answered with null first, so that input is
        // not left waiting.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), WebviewActivity.REQUEST_CODE);
            return true;
        } catch (Exception e) {
            fileCallback = null;
            return false;
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or when no pick is pending, are ignored here.
        if (requestCode != WebviewActivity.REQUEST_CODE || fileCallback == null) {
            return;
        }
        // parseResult gives null on a cancel; clearing the callback lets the next pick start
        // fresh.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    void onResume() {
        if (webView != null) {
            webView.onResume();
            // resumeTimers undoes onHide's pauseTimers, which affects every WebView in the
            // process.
            webView.resumeTimers();
        }
    }

    void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    /** The screen is no longer visible: page timers stop until onResume. */
    void onHide() {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    void onRestoreInstanceState(Bundle savedInstanceState) {
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    /**
     * Answers a pending pick with null and drops the view and both callbacks, so runnables still
     * queued do nothing.
     */
    void onDestroy() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
        callback = null;
        actionCallback = null;
        webView = null;
    }
}
