package com.talvetra.foundation.api.okhttp.callback;

import okhttp3.Response;

/**
 * Callback for API calls whose body is read as text and handed to onSuccess(response, data).
 */
public abstract class ApiCallbackAdapter extends ApiFileCallback<String> {

    @Override
    public Object parseResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onFileDownloaded(Response response, String data) {
        onSuccess(response, data);
    }

    public void onSuccess(Response response, String data) {
    }
}
