/*
 * Per-task listener for enqueueBackground. It forwards each event to the manager's notify method
 * for its key, then to the caller's optional listener, and passes the received input stream
 * through unchanged.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.io.InputStream;

class StreamForwarder implements DownloadListener {

    final DownloadManager2 manager;
    final String key;
    final DownloadListener listener;

    StreamForwarder(DownloadManager2 manager, String key, DownloadListener listener) {
        this.manager = manager;
        this.key = key;
        this.listener = listener;
    }


    @Override
    public void onProgress(float progress) {
        manager.notifyProgress(key, progress);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFail(String msg) {
        manager.notifyFail(key, msg);
        if (listener != null) {
            listener.onFail(msg);
        }
    }

    @Override
    public void onSuccess(File file, InputStream inputStream) {
        manager.notifySuccess(key, file);
        if (listener != null) {
            listener.onSuccess(file, inputStream);
        }
    }

    @Override
    public void onStart() {
        // DownloadTask.cancel triggers this, so manager listeners get onCancel and the entry is
        // removed before the caller sees onStart.
        manager.notifyComplete(key);
        if (listener != null) {
            listener.onStart();
        }
    }
}
