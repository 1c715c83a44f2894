// Stand-in for the editing engine's audio player: no audio output; it keeps its volume and hands
// each frame on unchanged.
package com.talvetra.moment.mediautils;

public class AudioPlayer extends FrameProcessor {
    private float volume = 1.0f;

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
