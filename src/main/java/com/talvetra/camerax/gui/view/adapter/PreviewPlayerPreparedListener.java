/*
 * Starts playback as soon as the shared preview player finishes the asynchronous preparation
 * requested in PreviewPagerAdapter.setPrimaryItem.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.media.MediaPlayer;

class PreviewPlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final PreviewPagerAdapter owner;

    PreviewPlayerPreparedListener(PreviewPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        mp.start();
    }


}
