package com.talvetra.camerax.gui.activity.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the pages of the web screen: links with other schemes go to other apps, the visited urls
 * are kept so back knows whether it is on the first page, only trusted pages keep the JavaScript
 * bridge, and a failed load shows the error page.
 */
class WebviewPageClient extends WebViewClient {

    private final WebviewActivity activity;

    WebviewPageClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.currentUrl = url;
        // Each page gets the JavaScript bridge only when its own host is trusted.
        if (activity.isTrustedUrl(url)) {
            view.addJavascriptInterface(activity.jsBridge, "aobj");
        } else {
            view.removeJavascriptInterface("aobj");
        }
        if (!WebviewActivity.ERROR_PAGE_URL.equals(url) && !activity.historyUrls.contains(url)) {
            activity.historyUrls.add(url);
        }
        activity.onFirstPage.set(activity.historyUrls.size() <= 1);
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.currentUrl = url;
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl(WebviewActivity.ERROR_PAGE_URL);
    }
}
