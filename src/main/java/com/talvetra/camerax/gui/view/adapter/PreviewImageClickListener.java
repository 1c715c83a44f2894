/*
 * Closes the preview when a video page's frame is tapped. After reporting the click to VdsAgent,
 * it stops the adapter's player if it is playing, then finishes the context, which must be an
 * ImageBrowseActivity.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.camerax.gui.activity.ImageBrowseActivity;

class PreviewImageClickListener implements View.OnClickListener {

    final PreviewPagerAdapter owner;

    PreviewImageClickListener(PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            owner.mediaPlayer.stop();
        }
        ((ImageBrowseActivity) owner.context).finish();
    }
}
