package com.talvetra.camerax.gui.activity.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the load progress and the page title, and opens the picker for file inputs. */
class WebviewChromeClient extends WebChromeClient {

    private final WebviewActivity activity;

    WebviewChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity.progressBar != null) {
            activity.progressBar.setProgress(newProgress);
            activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title passed in by the caller stays; only the loading placeholder is replaced.
        if (activity.showingLoading && title != null && !WebviewActivity.ERROR_PAGE_URL.equals(view.getUrl())) {
            activity.setTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return activity.jsBridge != null && activity.jsBridge.showFileChooser(filePathCallback, fileChooserParams);
    }
}
