/*
 * Click handler for the update dialog's first button: it reports the click to VdsAgent, then
 * passes the forced flag and context captured at creation to AppUpdateChecker.onLaterClick.
 */
package com.talvetra.camerax.foundation.device;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UpdateLaterClickListener implements View.OnClickListener {
    private final boolean forceUpdate;
    /**
     * Used by onLaterClick to open the home screen when the update is forced.
     */
    private final Context context;

    UpdateLaterClickListener(boolean forceUpdate, Context context) {
        this.forceUpdate = forceUpdate;
        this.context = context;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUpdateChecker.onLaterClick(forceUpdate,context, v);
    }
}
