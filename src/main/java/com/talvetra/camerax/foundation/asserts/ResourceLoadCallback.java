/*
 * Bridges an API callback to a ResourceLoader: a successful response is wrapped in a
 * network-flagged ResourceResult stored on the loader before its state machine moves to SUCCEED,
 * and an error moves it to FAIL.
 */
package com.talvetra.camerax.foundation.asserts;

import com.talvetra.camerax.foundation.statemachine.AbsTask;
import com.talvetra.foundation.api.base.ApiModel;
import com.talvetra.foundation.api.base.ApiResultCallback;
import com.talvetra.mdlog.MDLog;

class ResourceLoadCallback extends ApiResultCallback {
    final ResourceLoader loader;

    ResourceLoadCallback(ResourceLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(ApiModel apiModel) {
        super.onSuccess(apiModel);
        // The result is built and filled before SUCCEED is reported, so it is in place when the
        // state changes.
        loader.result = loader.new ResourceResult(true);
        loader.result.setData(apiModel);

        loader.stateMachine.moveTo(AbsTask.TaskState.SUCCEED);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        super.onError(errorCode, errorMessage);
        loader.stateMachine.moveTo(AbsTask.TaskState.FAIL);
    }

    @Override
    public void onStart() {
        super.onStart();
        loader.stateMachine.moveTo(AbsTask.TaskState.CANCEL);
        MDLog.e("lxResource", "onCancel");
    }
}
