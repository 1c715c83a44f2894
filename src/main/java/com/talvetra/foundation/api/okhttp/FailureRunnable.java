/*
 * Main-thread task queued by postFailure that gives the error to the callback and then calls
 * onAfter.
 */
package com.talvetra.foundation.api.okhttp;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import okhttp3.Call;

class FailureRunnable implements Runnable {

    final OkHttpUtils owner;
    final ApiFileCallback callback;
    final Call request;
    final Exception error;

    FailureRunnable(OkHttpUtils okHttpUtils, ApiFileCallback apiFileCallback, Call caller, Exception exception) {
        owner = okHttpUtils;
        callback = apiFileCallback;
        request = caller;
        error = exception;
    }

    @Override
    public void run() {
        // onAfter follows onError here, as it does on every other result path.
        callback.onError(request, error);
        callback.onAfter();
    }

}
