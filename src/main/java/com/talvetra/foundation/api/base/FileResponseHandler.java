/*
 * Adapts ApiFileCallback events from one send of a NetworkRequest back to that request: progress
 * and success go to its RequestCallback, and failures go to handleError so the request can retry.
 * parseResponse yields resolveFile's result, which is null here; onResponse casts it to File, and
 * onFileReceived passes only the Response on.
 */
package com.talvetra.foundation.api.base;

import com.talvetra.foundation.api.okhttp.callback.ApiFileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

class FileResponseHandler extends ApiFileCallback {

    final NetworkRequest parent;

    FileResponseHandler(NetworkRequest parent) {
        this.parent = parent;
    }


    @Override
    public void onResponse(Response response, Object object) {
        onFileReceived(response, (File) object);
    }

    @Override
    public Object parseResponse(Response response) {
        return resolveFile(response);
    }

    @Override
    public void onProgress(float progress) {
        if (parent.callback != null) {
            parent.callback.onProgress(progress);
        }

    }

    @Override
    public void onFailure(Call call, Exception exception) {
        if (call != null && call.isCanceled()) {
            return;
        }
        // If handleError throws, the callback still hears code 2, the same value handleError
        // reports after masking ERROR_NETWORK (4098 & 0xfff).
        try {
            parent.handleError(parent.ERROR_NETWORK);
        } catch (Exception e) {
            if (parent.callback != null) {
                parent.callback.onError(NetworkRequest.ERROR_CODE_2);
            }
        }
    }

    @Override
    public void onError(Response response, Call call, Exception exception) {
        try {
            parent.handleError(parent.ERROR_PARSE);
        } catch (Exception e) {
            if (parent.callback != null) {
                parent.callback.onError(NetworkRequest.ERROR_CODE_3);
            }
        }
    }

    public void onFileReceived(Response response, File file) {
        if (parent.callback != null) {
            parent.callback.onSuccess(response);
        }
    }

    public File resolveFile(Response response) {
        return null;
    }

}
