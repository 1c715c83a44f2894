/*
 * Handles the config reply from AppUpdateChecker.checkUpdate and shows the update dialog only when
 * the data has a version code, a download URL, and an update value that is neither empty nor "0".
 * Errors are ignored.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.text.TextUtils;

import com.talvetra.camerax.foundation.api.beans.ConfigAppGet;
import com.talvetra.foundation.api.base.ApiResultCallback;

final class UpdateCheckCallback extends ApiResultCallback<ConfigAppGet> {
    /**
     * Passed on to showUpdateDialog to build the dialog.
     */
    final Context context;

    UpdateCheckCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(ConfigAppGet response) {
        if (null == response || null == response.getData()) return;

        if (TextUtils.isEmpty(response.getData().getVersion_code()) || TextUtils.isEmpty(response.getData().getDownload_url()))
            return;

        if (TextUtils.isEmpty(response.getData().getUpdate()) || "0".equals(response.getData().getUpdate()))
            return;

        AppUpdateChecker.showUpdateDialog(context,response.getData());

    }

    @Override
    public void onError(int errCode, String errMsg) {

    }

}
