/*
 * Closes the screen when an image page is tapped. It first reports the click to the VdsAgent hook,
 * then finishes the adapter's context, which must be an Activity.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class PreviewBackClickListener implements View.OnClickListener {

    final PreviewPagerAdapter owner;

    PreviewBackClickListener(PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        ((Activity) owner.context).finish();
    }
}
