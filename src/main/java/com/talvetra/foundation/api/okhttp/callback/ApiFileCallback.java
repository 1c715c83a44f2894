package com.talvetra.foundation.api.okhttp.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Result callback of one HttpCall. OkHttpUtils calls parseResponse on the network thread, then
 * onSuccess, onError or onResponseError, and onAfter last. The default routing hands a success to
 * onResponse and onFileDownloaded, a network failure to onFailure and an HTTP or parse error to
 * onError(response, call, e).
 *
 * @param <T> the type parseResponse produces
 */
public abstract class ApiFileCallback<T> {

    /**
     * Stands in for a missing callback: results are dropped.
     */
    public static final ApiFileCallback DEFAULT_CALLBACK = new ApiFileCallback() {
    };

    public void onProgress(float progress) {
    }

    /**
     * The file the body is written to; null leaves the body unread.
     */
    public File createTargetFile(Response response) {
        return null;
    }

    /**
     * Writes the body to createTargetFile's file, reporting progress from 0 to 1 when the length
     * is known, and returns that file. Without a target file it returns null.
     */
    public Object parseResponse(Response response) throws Exception {
        File target = createTargetFile(response);
        if (target == null) {
            return null;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ResponseBody body = response.body();
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    onProgress(done / (float) total);
                }
            }
        }
        return target;
    }

    public void onSuccess(Response response, Object data) {
        onResponse(response, data);
    }

    public void onResponse(Response response, Object data) {
        onFileDownloaded(response, (T) data);
    }

    public void onFileDownloaded(Response response, T result) {
    }

    public void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    public void onFailure(Call call, Exception e) {
    }

    public void onResponseError(Response response, Call call, Exception e) {
        onError(response, call, e);
    }

    public void onError(Response response, Call call, Exception e) {
    }

    public void onAfter() {
    }
}
