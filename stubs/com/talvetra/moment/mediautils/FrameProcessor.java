// Stand-in for the editing engine's audio frame processor base: keeps the audio format and hands
// each frame on unchanged.
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;

public class FrameProcessor {
    protected int sampleRate = 44100;
    protected int sampleBits = 16;
    protected int channelCount = 1;

    public void setAudioParams(int sampleRate, int sampleBits, int channelCount) {
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
        this.channelCount = channelCount;
    }

    public PacketData processFrame(PacketData data, int len, long pts) {
        return data;
    }

    public void release() {
    }

    public boolean reset() {
        return true;
    }
}
