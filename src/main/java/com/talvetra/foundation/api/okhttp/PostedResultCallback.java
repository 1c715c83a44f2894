/*
 * OkHttp callback used by enqueueRequest that sorts each outcome like DirectResultCallback but
 * hands it to OkHttpUtils' post methods, so the ApiFileCallback runs later on the main thread.
 */
package com.talvetra.foundation.api.okhttp;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PostedResultCallback implements Callback {
    final OkHttpUtils owner;
    final ApiFileCallback callback;

    PostedResultCallback(OkHttpUtils okHttpUtils, ApiFileCallback apiFileCallback) {
        owner = okHttpUtils;
        callback = apiFileCallback;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        owner.postFailure(call, e, callback);
    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (response.code() >= 200 && response.code() < 300) {
            try {
                // Parsing runs on OkHttp's thread; only the parsed data is posted.
                Object data = callback.parseResponse(response);
                owner.postSuccess(response, data, callback);

            } catch (Exception e) {
                owner.postHttpError(response, call, e, callback);
            }

        } else {
            try {
                // A non-2xx body becomes the error message; if reading it fails, that exception is
                // posted as the error instead.
                owner.postHttpError(response, call, new RuntimeException(response.body().string()), callback);

            } catch (IOException e) {
                owner.postHttpError(response, call, e, callback);
            }
        }
    }

}
