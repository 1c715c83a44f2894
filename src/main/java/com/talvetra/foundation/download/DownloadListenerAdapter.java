/*
 * Gives every DownloadListener callback an empty body, so a subclass overrides only the events it
 * needs and ignores the rest.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.io.InputStream;

/**
 * <p><b>说明：</b>下载监听适配器 </p>
 *
 */
public abstract class DownloadListenerAdapter implements DownloadListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSuccess(File file, InputStream inputStream) {

    }

    @Override
    public void onFail(String info) {

    }
}
