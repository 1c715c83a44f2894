/*
 * Handles preview player errors without acting. Returning false tells MediaPlayer the error went
 * unhandled, so it then calls the completion listener.
 */
package com.talvetra.camerax.gui.view.adapter;

import android.media.MediaPlayer;

class PreviewPlayerErrorListener implements MediaPlayer.OnErrorListener {

    final PreviewPagerAdapter owner;

    PreviewPlayerErrorListener(PreviewPagerAdapter owner) {
        this.owner = owner;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //do nothing
        return false;
    }
}
