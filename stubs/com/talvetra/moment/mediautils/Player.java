// Stand-in for the editing engine's player: no decoding. It keeps the sources, the mode and the play
// state, and reports each position it goes to (seekTo, restart) to its callback.
package com.talvetra.moment.mediautils;

public class Player {

    public interface Listener {
        void onCompletion();
    }

    public interface Callback {
        void onPosition(long timeUs);
    }

    private SourceMap sourceMap;
    private Listener listener;
    private Callback callback;
    private boolean looping;
    private int mode;
    private volatile boolean playing;

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSourceMap(SourceMap sourceMap) {
        this.sourceMap = sourceMap;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Plays once there is a source to play. */
    public boolean prepare() {
        playing = sourceMap != null && !sourceMap.getSources().isEmpty();
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void restart() {
        seekTo(0);
        playing = true;
    }

    public void seekTo(long timeUs) {
        Callback c = callback;
        if (c != null) {
            c.onPosition(timeUs);
        }
    }

    public void release() {
        playing = false;
        sourceMap = null;
        listener = null;
        callback = null;
    }
}
