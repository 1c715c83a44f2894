// Stand-in for the editing engine's live mixer: no encoder. Each packet fed to it goes, while it
// runs, through its processors in order.
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoMixer {

    /** Takes each encoded frame of the mix. */
    public interface MixerListener {
        void onEncodedFrame(ByteBuffer buffer, int length, long timeUs);
    }

    private final List<FrameProcessor> processors = new CopyOnWriteArrayList<>();
    private MixerListener listener;
    private int sampleRate;
    private int sampleBits;
    private int channelCount;
    private volatile boolean paused;
    private volatile boolean ready;

    public void setMixerListener(MixerListener listener) {
        this.listener = listener;
    }

    /** False for a format with no samples. */
    public boolean init(int sampleRate, int sampleBits, int channelCount) {
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
        this.channelCount = channelCount;
        ready = sampleRate > 0 && sampleBits > 0 && channelCount > 0;
        return ready;
    }

    /** Null is skipped. */
    public void addProcessor(FrameProcessor processor) {
        if (processor != null) {
            processors.add(processor);
        }
    }

    public void setProcessors(List<FrameProcessor> list) {
        processors.clear();
        for (FrameProcessor processor : list) {
            addProcessor(processor);
        }
    }

    public void feedPacket(PacketData data) {
        if (!ready || paused) {
            return;
        }
        int len = data.getFrameBuffer().remaining();
        for (FrameProcessor processor : processors) {
            data = processor.processFrame(data, len, 0L);
            data.getFrameBuffer().position(0);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /** Drops the packets queued: packets are processed as they come here, so none are. */
    public void flush() {
    }

    public void release() {
        ready = false;
        processors.clear();
        listener = null;
    }
}
