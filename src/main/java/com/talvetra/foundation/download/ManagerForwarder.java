/*
 * Per-task listener installed by DownloadManager2.enqueue. Each event goes first to the manager's
 * notify method for its key, then to the caller's optional listener.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.io.InputStream;

/**
 * 下载转发器,用于将一个下载任务{@link DownloadTask}的通知转发到下载管理器{@link DownloadManager2}
 *
 */
class ManagerForwarder implements DownloadListener {

    final DownloadManager2 manager;
    final String key;
    final DownloadListener listener;

    ManagerForwarder(DownloadManager2 manager, String key, DownloadListener listener) {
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

    /**
     * The manager drops the entry before the caller's listener runs, so findTask for this key
     * already returns null there.
     */
    @Override
    public void onSuccess(File file, InputStream inputStream) {
        manager.notifySuccess(key, file);
        if (listener != null) {
            listener.onSuccess(file, null);
        }
    }

    /**
     * Reached from DownloadTask.cancel, so this reports a cancellation: onCancel to manager
     * listeners, onStart to the caller.
     */
    @Override
    public void onStart() {
        manager.notifyComplete(key);
        if (listener != null) {
            listener.onStart();
        }
    }
}
