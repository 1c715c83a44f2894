// Stand-in for the editing engine's frame dispatcher: no decoding or drawing. It keeps the audio
// processors, the output target, the timeline and the flags; each timestamp it is given moves the
// timeline, and being prepared tells its listener it is ready.
package com.talvetra.moment.mediautils;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FrameDispatcher extends GLProcessor {

    public interface DispatcherListener {
        void onReady();
    }

    private final List<FrameProcessor> processors = new CopyOnWriteArrayList<>();
    private Recorder outputTarget;
    private Timeline timeline;
    /** The engine's info listener. */
    private Object infoListener;
    private AtomicBoolean stopFlag = new AtomicBoolean(false);
    private DispatcherListener dispatcherListener;
    private volatile boolean encoding;
    private volatile long timestampUs;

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

    public void setOutputTarget(Recorder target) {
        outputTarget = target;
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
    }

    public void setInfoListener(Object listener) {
        infoListener = listener;
    }

    public void setStopFlag(AtomicBoolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    public void setDispatcherListener(DispatcherListener listener) {
        dispatcherListener = listener;
    }

    @Override
    public void prepare() {
        super.prepare();
        if (dispatcherListener != null) {
            dispatcherListener.onReady();
        }
    }

    public void startEncoding() {
        encoding = true;
    }

    public void updateTimestamp(long timeUs) {
        if (stopFlag.get()) {
            return;
        }
        timestampUs = timeUs;
        Timeline t = timeline;
        if (t != null) {
            t.setPosition(timeUs);
        }
    }

    /** Drops the frames queued: with no decoding here none are, so only the position is forgotten. */
    public void flush() {
        timestampUs = 0;
    }

    /** Draws the current frame again. */
    public void refresh() {
        updateTimestamp(timestampUs);
    }

    @Override
    public void release() {
        encoding = false;
        super.release();
        processors.clear();
        outputTarget = null;
    }
}
