/*
 * OkHttp callback that reports results to an ApiFileCallback through OkHttpUtils' notify methods,
 * on whatever thread delivers them; enqueueRequestPosted and executeRequest use it.
 */
package com.talvetra.foundation.api.okhttp;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DirectResultCallback implements Callback {
    final OkHttpUtils owner;
    final ApiFileCallback callback;

    DirectResultCallback(OkHttpUtils okHttpUtils, ApiFileCallback apiFileCallback) {
        owner = okHttpUtils;
        callback = apiFileCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        owner.notifyFailure(call, e, callback);
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // Only 2xx responses are parsed; an exception from parseResponse becomes a response error
        // rather than a failure.
        if (response.code() >= 200 && response.code() < 300) {
            try {
                Object data = callback.parseResponse(response);
                owner.notifySuccess(response, data, callback);

            } catch (Exception e) {
                owner.notifyHttpError(response, call, e, callback);
            }

        } else {
            try {
                // For other codes the body text becomes the error message; reading it consumes the
                // body, and a read failure is reported in its place.
                owner.notifyHttpError(response, call, new RuntimeException(response.body().string()), callback);

            } catch (IOException e) {
                e.printStackTrace();
                owner.notifyHttpError(response, call, e, callback);
            }
        }
    }

}
