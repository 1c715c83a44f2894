package com.talvetra.foundation.api.base;

/**
 * Result callback of the app's requests; a cancelled request reaches it as onCancel.
 */
public abstract class ResponseCallback<T extends ApiModel> extends ApiResultCallback<T> {

    @Override
    public void onStart() {
        super.onStart();
        // BaseApiRequest reports a cancel as onStart.
        onCancel();
    }

    public void onCancel() {
    }
}
