/*
 * Main-thread task queued by postSuccess that passes the response and parsed data to onSuccess and
 * then calls onAfter.
 */
package com.talvetra.foundation.api.okhttp;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import okhttp3.Response;

class SuccessRunnable implements Runnable {

    final OkHttpUtils owner;
    final ApiFileCallback callback;
    final Response response;
    /**
     * The value parseResponse returned on OkHttp's thread.
     */
    final Object data;

    SuccessRunnable(OkHttpUtils okHttpUtils, ApiFileCallback apiFileCallback, Response response1, Object o) {
        owner = okHttpUtils;
        callback = apiFileCallback;
        response = response1;
        data = o;
    }

    @Override
    public void run() {
        callback.onSuccess(response, data);
        callback.onAfter();
    }
}
