/*
 * Handles the preview player's completion callback by doing nothing, so the player stays as it is
 * when a clip ends.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.media.MediaPlayer;

class PreviewPlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final PreviewPagerAdapter owner;

    PreviewPlayerCompletionListener(PreviewPagerAdapter owner) {
        this.owner = owner;
    }



    @Override
    public void onCompletion(MediaPlayer mp) {

    }

}
