/*
 * Main-thread task queued by postHttpError that passes the response, call and error to
 * onResponseError and then calls onAfter.
 */
package com.talvetra.foundation.api.okhttp;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import okhttp3.Call;
import okhttp3.Response;

class HttpErrorRunnable implements Runnable {

    final OkHttpUtils owner;
    final ApiFileCallback callback;
    final Response response;
    final Call request;
    final Exception error;

    HttpErrorRunnable(OkHttpUtils okHttpUtils, ApiFileCallback apiFileCallback, Response response1, Call caller, Exception exception) {
        owner = okHttpUtils;
        callback = apiFileCallback;
        response = response1;
        request = caller;
        error = exception;
    }

    @Override
    public void run() {
        // The response is either a non-2xx one or a 2xx one whose parsing threw.
        callback.onResponseError(response, request, error);
        callback.onAfter();
    }

}
