/*
 * Connects the HTTP request for a DownloadTask back to that task. Each callback writes the outcome
 * into the task's progress or state and relays it to every live DownloadListener of the task. Once
 * the task is CANCEL, each callback returns at once, so nothing is reported after cancel.
 */
package com.talvetra.foundation.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;

import com.talvetra.foundation.api.okhttp.callback.RequestOptions;
import okhttp3.Call;
import okhttp3.Response;

class DownloadTaskCallback extends RequestOptions {

    final DownloadTask task;

    DownloadTaskCallback(DownloadTask task, File file) {
        super(file);
        this.task = task;
    }

    @Override
    public void onProgress(float progress) {
        if (task.state == DownloadState.CANCEL) {
            return;
        }
        // Progress is stored before the listeners run, so getProgress already shows the new value
        // inside onProgress.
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
        // Both failure overloads set FAIL and send the same fixed message; the exception and
        // response are not passed on.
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
                // Listeners get the file but no input stream from this path.
                l.get().onSuccess(file, null);
            }
        }
    }
}
