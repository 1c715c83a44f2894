/*
 * Base for codec filters that attach to a RecordController as event listener and callback, and
 * recover from their own errors by reconnecting. An error raised by this filter sets the
 * reconnecting flag and stops recording; a later onRecordStop call then launches a
 * ReconnectRunnable thread, which waits reconnectTimeout milliseconds before detaching the filter
 * and resetting it. The reconnecting flag, reconnectTimeout and reconnectCount are shared with
 * that thread under reconnectLock, while recordLock orders the start and stop state changes.
 * interruptReconnect cancels a pending attempt and waits for the thread to end.
 */
package com.dorviria.pipline.base;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Log;

import com.talvetra.baseutil.BatteryMetrics;
import com.talvetra.baseutil.LogUtil;
import com.dorviria.pipline.MessageQueue;
import com.dorviria.pipline.Pipeline;
import com.dorviria.pipline.config.RecordParameters;
import com.dorviria.pipline.core.ReconnectableNode;
import com.dorviria.pipline.core.RecordController;
import com.dorviria.pipline.core.RecordStateHandler;
import com.dorviria.pipline.core.callback.ReconnectableCallback;
import com.dorviria.pipline.core.control.ControlNode;

public abstract class BaseCodecFilter extends BaseFilter implements RecordStateHandler, MessageQueue.MessageListener, MessageQueue.RecordCallback {

    protected RecordParameters recorder;
    protected RecordController pipeline;
    protected ReconnectableNode.ReconnectListener listener;
    protected ReconnectableCallback callback;
    /**
     * Difference between an externally supplied time and System.currentTimeMillis() when it was
     * set, in that clock's unit; see getTimeOffset.
     */
    protected long timeOffset = 0;
    protected boolean reconnecting = false;
    protected int sourceId = -1;
    protected ControlNode node = null;
    /**
     * Milliseconds ReconnectRunnable waits on reconnectLock before each attempt; written under
     * reconnectLock so the thread reads a consistent value.
     */
    protected int reconnectTimeout = 5000;
    protected RecordStateHandler.RecordState recordState = RecordStateHandler.RecordState.STOP;
    protected Context context;
    /**
     * Attempts in the current reconnect cycle: incremented by ReconnectRunnable before each wait
     * and set back to zero by onRecordPrepared.
     */
    protected int reconnectCount;
    /**
     * Package-visible monitor shared with ReconnectRunnable; it guards reconnecting and
     * reconnectTimeout, and notifyAll on it cuts a pending wait short.
     */
    Object reconnectLock = new Object();
    private FilterState state;
    private boolean paused = false;
    private Thread reconnectThread;
    private Object recordLock = new Object();

    /**
     * A non-null context starts battery monitoring here, which stopRecord stops again; with a null
     * context neither happens.
     */
    public BaseCodecFilter(Context context) {
        setState(BaseCodecFilter.FilterState.FILTER_IDLE);
        this.context = context;
        if (context != null) {
            BatteryMetrics.getInstance().startMonitor(context);
        }
        reconnectCount = 0;
    }

    protected void setState(BaseCodecFilter.FilterState state) {
        this.state = state;
    }

    protected BaseCodecFilter.FilterState getState() {
        return this.state;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public Context getContext() {
        return this.context;
    }

    public RecordParameters getRecorder() {
        return this.recorder;
    }

    public void setRecorder(RecordParameters recorder) {
        this.recorder = recorder;
    }

    public void setListener(ReconnectableNode.ReconnectListener listener) {
        this.listener = listener;
    }

    /**
     * A null pipeline is stored without registering anything, and the callbacks below then return
     * early because they check pipeline for null.
     */
    public synchronized void setPipeline(RecordController pipeline) {
        this.pipeline = pipeline;
        if (this.pipeline == null) {
            return;
        }
        this.pipeline.addEventListener(this);
        this.pipeline.addCallback(this);
    }

    public void setReconnectTimeout(int reconnectTimeout) {
        synchronized (this.reconnectLock) {
            this.reconnectTimeout = reconnectTimeout;
        }
    }

    /**
     * Cancels a pending reconnect: clearing the flag and notifying the lock wakes
     * ReconnectRunnable from its wait so it exits, then this filter detaches from the pipeline and
     * is marked stopping.
     */
    public void interruptReconnect() {

        if (this.pipeline == null) {
            return;
        }
        synchronized (this.reconnectLock) {
            this.reconnecting = false;
            this.reconnectLock.notifyAll();
            synchronized (this.pipeline) {
                this.pipeline.removeEventListener(this);
                this.pipeline.removeCallback(this);
            }
            Log.e("Reconnect", "reconnect################");
            this.setState(FilterState.FILTER_STOPPING);
        }
        // The join happens after leaving reconnectLock, because the reconnect thread must
        // reacquire that lock when its wait returns and could never finish while this thread held
        // it.
        try {
            if (this.reconnectThread != null) {
                this.reconnectThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onRecordStop; does nothing unless onError has set reconnecting.
     */
    public void startReconnectThread() {
        // A new reconnect thread is started only when no earlier one is still running.
        if (this.reconnecting && (this.reconnectThread == null || !this.reconnectThread.isAlive())) {
            this.reconnectThread = new Thread(new ReconnectRunnable(this), "MediaCodecRestartThread");
            reconnectThread.start();
        }
    }

    @Override
    public void setCallback(ReconnectableCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void onError(int what, int extra, Object from) {
        if (this.pipeline == null) {
            return;
        }
        // Only errors raised by this filter start a reconnect, and not while one is pending or the
        // filter is stopping. Since reconnecting is set before stopRecord runs, that call keeps
        // the filter registered with the pipeline.
        if (from == this && !this.reconnecting && this.getState() != FilterState.FILTER_STOPPING) {
            synchronized (this.reconnectLock) {
                this.reconnecting = true;
                this.setState(FilterState.FILTER_RECONNECTTING);
                Log.e(this.getClass().getName(), "onConnectError ###############################");
                ((BaseCodecFilter) from).stopRecord();
                this.pipeline.resetInput(this);
                Log.e(this.getClass().getName(), "onConnectError ############################### end");
            }
        }
    }

    @Override
    public void onRecordPrepared(Object from) {
        if (this.pipeline == null) {
            return;
        }

        Log.e("pip->PIPLINE", this.getClass().getSimpleName() + " onRecordPrepared success");
        // A successful prepare ends the reconnect cycle, so attempts after the next error are
        // counted from one again.
        this.reconnectCount = 0;
    }

    @Override
    public synchronized void onRecordStop(Object from) {
        LogUtil.info("pip->PIPLINE", this.getClass().getSimpleName() + " onRecordStop ################ success");
        if (this.pipeline == null) {
            return;
        }
        startReconnectThread();
    }

    @Override
    public void onRecordStart(RecordParameters recorder, EGLContext context) {
        if (this.pipeline == null) {
            return;
        }
        synchronized (this.recordLock) {
            LogUtil.debug("pip->PIPLINE", this.getClass().getSimpleName() + ":startRecordonRecordPrepared#############");
            this.recorder = recorder;
            this.setState(BaseCodecFilter.FilterState.FILTER_STARTING);
        }
    }

    @Override
    public void stopRecord() {
        if (this.context != null) {
            BatteryMetrics.getInstance().stopMonitor(this.context);
        }
        if (this.pipeline == null) {
            return;
        }
        LogUtil.debug("pip->PIPLINE", this.getClass().getSimpleName() + ":stopRecordonRecordPrepared#############");
        // While reconnecting, the filter stays registered and its input is not released here;
        // ReconnectRunnable detaches it after its wait. The setInput call below runs in both
        // cases.
        synchronized (this.recordLock) {
            if (!this.reconnecting) {
                this.setState(BaseCodecFilter.FilterState.FILTER_STOPPING);
                this.pipeline.removeEventListener(this);
                this.pipeline.removeCallback(this);
                this.pipeline.releaseInput(this);
            }
            synchronized (this.pipeline) {
                this.pipeline.setInput(this);
            }
        }
    }

    // Stores the difference between the given time and the local clock.
    @Override
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset - System.currentTimeMillis();
    }

    /**
     * Returns the supplied time advanced by the local time elapsed since; for example
     * setTimeOffset(10000) at clock 4000 stores 6000, and a call at clock 4500 returns 10500.
     */
    @Override
    public long getTimeOffset() {
        return timeOffset + System.currentTimeMillis();
    }

    @Override
    public void resetCodec(Pipeline input, RecordParameters recorder) {
        LogUtil.debug("pip->PIPLINE", this.getClass().getSimpleName() + ":resetCodeconRecordPrepared#############");
        // Rotated output swaps the encoder size: encodeWidth 720 and encodeHeight 1280 with
        // rotated set give a render size of 1280 by 720, after which the filter reinitializes.
        int targetWidth = recorder.encodeWidth;
        int targetHeight = recorder.encodeHeight;
        if (recorder.rotated) {
            targetWidth = recorder.encodeHeight;
            targetHeight = recorder.encodeWidth;
        }
        setRenderSize(targetWidth, targetHeight);
        reInitialize();
    }

    /**
     * Fixed defaults follow: progress is ignored, status is 0 and the filter never reports
     * completion, unless a subclass overrides them.
     */
    @Override
    public void onProgress(int status, int percentage, Object from) {
    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    /**
     * FILTER_IDLE is set by the constructor, FILTER_STARTING by onRecordStart,
     * FILTER_RECONNECTTING by onError, and FILTER_STOPPING by stopRecord and interruptReconnect;
     * onError refuses to reconnect once stopping.
     */
    public enum FilterState {
        FILTER_IDLE,
        FILTER_STARTING,
        FILTER_PLAY,
        FILTER_STOPPING,
        FILTER_ERROR,
        FILTER_RECONNECTTING
    }

}
