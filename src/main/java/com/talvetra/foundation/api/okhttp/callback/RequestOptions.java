package com.talvetra.foundation.api.okhttp.callback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Download callback: the body is saved to the file given here, then onSuccess(response, file) or
 * one of the onFailure methods follows.
 */
public abstract class RequestOptions extends ApiFileCallback<File> {

    private final File file;

    public RequestOptions(File file) {
        this.file = file;
    }

    @Override
    public File createTargetFile(Response response) {
        return file;
    }

    @Override
    public void onFileDownloaded(Response response, File result) {
        onSuccess(response, result);
    }

    @Override
    public void onError(Response response, Call call, Exception e) {
        onFailure(response, call, e);
    }

    public void onSuccess(Response response, File file) {
    }

    public void onFailure(Response response, Call call, Exception e) {
    }
}
