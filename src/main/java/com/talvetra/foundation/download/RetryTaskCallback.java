/*
 * Callback used by DownloadTask.startBackground. It mirrors the request's outcome into the task's
 * progress and state and calls every live DownloadListener of the task, ignoring everything once
 * the task is CANCEL.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;

import com.talvetra.foundation.api.okhttp.callback.RequestOptions;
import okhttp3.Call;
import okhttp3.Response;

class RetryTaskCallback extends RequestOptions {

    final DownloadTask task;

    RetryTaskCallback(DownloadTask task, File file) {
        super(file);
        this.task = task;
    }

    @Override
    public void onProgress(float progress) {
        // Every callback checks CANCEL first, because cancel sets that state before cancelling the
        // call.
        if (task.state == DownloadState.CANCEL) {
            return;
        }
        task.progress = progress;

        Collection<WeakReference<DownloadListener>> lis = task.listeners.values();
        for (WeakReference<DownloadListener> l : lis) {
            if (l.get() != null) {
                l.get().onProgress(progress);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (task.state == DownloadState.CANCEL) {
            return;
        }
        // Marking FAIL before notifying means a later cancel on this task returns without doing
        // anything.
        task.state = DownloadState.FAIL;
        Collection<WeakReference<DownloadListener>> lis = task.listeners.values();
        for (WeakReference<DownloadListener> l : lis) {
            if (l.get() != null) {
                l.get().onFail("出现异常，下载失败");
            }
        }
    }

    @Override
    public void onFailure(Response response, Call call, Exception e) {
        if (task.state == DownloadState.CANCEL) {
            return;
        }
        task.state = DownloadState.FAIL;
        Collection<WeakReference<DownloadListener>> lis = task.listeners.values();
        for (WeakReference<DownloadListener> l : lis) {
            if (l.get() != null) {
                // Both failure overloads send this same fixed message, so listeners cannot tell
                // them apart.
                l.get().onFail("出现异常，下载失败");
            }
        }
    }

    @Override
    public void onSuccess(Response response, File file) {
        if (task.state == DownloadState.CANCEL) {
            return;
        }
        task.state = DownloadState.SUCCESS;
        Collection<WeakReference<DownloadListener>> lis = task.listeners.values();
        for (WeakReference<DownloadListener> l : lis) {
            if (l.get() != null) {
                // The stream argument is a literal null, so StreamForwarder hands null on to the
                // caller's listener on this path.
                l.get().onSuccess(file, null);
            }
        }
    }
}
