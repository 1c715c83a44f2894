// Stand-in for the SDK's render pipeline: no GL context. A render thread draws the source once for
// each frame fed to it (feedCVInfo), on the next frame tick, and the source hands the frame on
// through its filter chain.
package com.dorviria.pipline;

import com.core.glcore.cv.MMCVInfo;
import com.dorviria.pipline.core.StreamItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.input.GLTextureOutputRenderer;

public abstract class Pipeline implements MomoSurfaceRender {

    private static final long FRAME_TICK_MS = 1000 / 30;

    protected final Object frameLock = new Object();
    protected volatile boolean stopped;
    protected boolean frameReady;
    protected MMCVInfo cvInfo;
    protected Runnable frameCallback;
    /** Whoever the frames are for (a frame consumer, a surface). */
    protected Object target;
    /** The streams this pipeline's frames are encoded for, and how they are put out. */
    protected final List<StreamItem> streams = new CopyOnWriteArrayList<>();
    protected int outputMode;
    private GLTextureOutputRenderer source;
    private Thread renderThread;

    public void setSource(GLTextureOutputRenderer source) {
        this.source = source;
    }

    public GLTextureOutputRenderer getSource() {
        return source;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void addStream(StreamItem item) {
        if (!streams.contains(item)) {
            streams.add(item);
        }
    }

    public void setOutputMode(int outputMode) {
        this.outputMode = outputMode;
    }

    protected void prepare() {
        synchronized (frameLock) {
            if (renderThread != null) {
                return;
            }
            stopped = false;
            renderThread = new Thread(this::renderLoop, "pipeline-render");
            renderThread.setDaemon(true);
            renderThread.start();
        }
    }

    public void feedCVInfo(MMCVInfo mmcvInfo) {
        if (stopped || frameReady) {
            return;
        }
        synchronized (frameLock) {
            cvInfo = mmcvInfo;
            frameReady = true;
            frameLock.notifyAll();
        }
    }

    public void feedCVInfo(MMCVInfo mmcvInfo, Runnable callback, Runnable extra) {
        if (stopped || frameReady) {
            return;
        }
        synchronized (frameLock) {
            extra.run();
            frameCallback = callback;
            cvInfo = mmcvInfo;
            frameReady = true;
            frameLock.notifyAll();
        }
    }

    @Override
    public void process(MMCVInfo mmcvInfo, Runnable onDrawn, Runnable onQueued) {
        prepare();
        feedCVInfo(mmcvInfo, onDrawn, onQueued);
    }

    /** Draws the next frame with this vision data. */
    public void setMmcvInfo(MMCVInfo mmcvInfo) {
        prepare();
        feedCVInfo(mmcvInfo);
    }

    @Override
    public void a(MMCVInfo info) {
        setMmcvInfo(info);
    }

    public void stop() {
        Thread thread;
        synchronized (frameLock) {
            stopped = true;
            thread = renderThread;
            renderThread = null;
            frameLock.notifyAll();
        }
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    private void renderLoop() {
        while (!stopped) {
            Runnable callback;
            synchronized (frameLock) {
                while (!frameReady && !stopped) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
            }
            try {
                Thread.sleep(FRAME_TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            GLTextureOutputRenderer src = source;
            if (src != null) {
                src.onDrawFrame();
            }
            synchronized (frameLock) {
                callback = frameCallback;
                frameCallback = null;
                frameReady = false;
            }
            if (callback != null) {
                callback.run();
            }
        }
    }
}
