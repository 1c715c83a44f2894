/*
 * Click handler for the "update now" button: it reports the click to VdsAgent, then calls
 * AppUpdateChecker.onNowClick with the forced flag and the response data captured when the dialog
 * was built.
 */
package com.talvetra.camerax.foundation.device;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.camerax.foundation.api.beans.ConfigAppGet;

final class UpdateNowClickListener implements View.OnClickListener {
    private final boolean forceUpdate;
    /**
     * onNowClick reads the download URL from this data when the button is tapped.
     */
    private final ConfigAppGet.DataBean bean;

    UpdateNowClickListener(boolean forceUpdate, ConfigAppGet.DataBean bean) {
        this.forceUpdate = forceUpdate;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUpdateChecker.onNowClick(forceUpdate, bean,v);
    }
}
