/*
 * Holds one download's key, URL, target file, state, progress and weakly held listeners. start and
 * startBackground mark the download DOWNLOADING and issue the request with a callback. That
 * callback writes state and progress back into these fields and notifies the listeners. cancel
 * marks the download CANCEL, tells the listeners through onStart and cancels the underlying call.
 */
package com.talvetra.foundation.download;

import com.talvetra.foundation.api.base.ApiRequestFactory;
import com.talvetra.foundation.api.okhttp.request.HttpCall;
import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;

/**
 * 下载任务
 *
 */
public class DownloadTask {

    DownloadState state = DownloadState.NONE;
    float progress = 0.0f;
    HashMap<Integer, WeakReference<DownloadListener>> listeners = new HashMap<>();
    /*! 下载请求*/
    HttpCall request;
    String key;
    String url;
    File file;
    boolean done;

    public DownloadTask(String key, String url, File file) {
        super();
        this.key = key;
        this.url = url;
        this.file = file;
    }

    public DownloadTask(String key, String url, String dir, String filename) {
        this(key, url, new File(dir, filename));

        // The File is only a path, so it can be built before mkdirs creates the directory.
        File df = new File(dir);
        if (!df.exists())
            df.mkdirs();
    }

    protected void start() {
        state = DownloadState.DOWNLOADING;
        // This thread-name check only logs; the request is made on whatever thread calls.
        if (Thread.currentThread().getName().equals("main")) {
            MDLog.i("devtag4444", "main Thread");
        }
        request = ApiRequestFactory.get(url, new DownloadTaskCallback(this, file));
    }

    protected void startBackground() {
        state = DownloadState.DOWNLOADING;
        if (Thread.currentThread().getName().equals("main")) {
            MDLog.i("devtag4444", "main Thread");
        }
        // The background start runs the same GET through ApiRequestFactory.post, which executes it
        // on the calling thread, so RetryTaskCallback has handled the result before this returns.
        request = ApiRequestFactory.post(url, new RetryTaskCallback(this, file));
    }

    protected void cancel() {
        // Does nothing before a request exists, or once the task has succeeded or failed, so a
        // finished task keeps its state.
        if (request == null || request.getCall() == null) {
            return;
        }
        if (state == DownloadState.SUCCESS || state == DownloadState.FAIL) {
            return;
        }
        // State becomes CANCEL before the call is cancelled, so the callbacks, which return early
        // on CANCEL, drop anything the call reports afterwards.
        state = DownloadState.CANCEL;
        Collection<WeakReference<DownloadListener>> lis = listeners.values();
        for (WeakReference<DownloadListener> l : lis) {
            if (l.get() != null) {
                l.get().onStart();
            }
        }
        request.getCall().cancel();
    }

    public DownloadState getState() {
        return state;
    }

    public float getProgress() {
        return progress;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }


    /**
     * Keyed by hashCode, so the same listener added twice is stored once, and two listeners with
     * equal hash codes replace each other.
     */
    public void addListener(DownloadListener l) {
        listeners.put(l.hashCode(), new WeakReference<DownloadListener>(l));
    }

    public void removeListener(DownloadListener l) {
        listeners.remove(l.hashCode());
    }
}
