// Stand-in for the streaming engine's pipeline hub: no GL and no encoder. It keeps one Pipeline per
// source output, the active source, the streams attached to each pipeline, the filters waiting to
// be destroyed and the listeners; its recorder keeps the push callbacks and tells them of each
// record state change.
package com.dorviria.pipline;

import com.core.glcore.cv.FaceDetectInterface;
import com.dorviria.pipline.config.RecordParameters;
import com.dorviria.pipline.core.StreamItem;
import com.dorviria.pipline.event.pipeline.PipelineEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.d.b_2;
import project.android.imageprocessing.g;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class MomoPipeline implements PipelineInterfaces.Controller {

    public interface FpsListener {
        void onFpsInfoChange(Pipeline pipeline, int fps, int renderUse, int codecUse, int extraUse);
    }

    public interface StateListener {
        void onStateChanged(boolean running);
    }

    /** Keeps the push callbacks and the record state. */
    public static class Recorder {
        public static final int STATE_STOPPED = 0;
        public static final int STATE_RECORDING = 1;
        public static final int STATE_PAUSED = 2;

        private final List<PipelineInterfaces.StateCallback> stateCallbacks = new CopyOnWriteArrayList<>();
        private final List<PipelineInterfaces.ErrorCallback> errorCallbacks = new CopyOnWriteArrayList<>();
        private final List<PipelineInterfaces.EventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
        private int state = STATE_STOPPED;

        public void addStateCallback(PipelineInterfaces.StateCallback callback) {
            if (callback != null && !stateCallbacks.contains(callback)) stateCallbacks.add(callback);
        }

        public void addErrorCallback(PipelineInterfaces.ErrorCallback callback) {
            if (callback != null && !errorCallbacks.contains(callback)) errorCallbacks.add(callback);
        }

        public void addEventCallback(PipelineInterfaces.EventCallback callback) {
            if (callback != null && !eventCallbacks.contains(callback)) eventCallbacks.add(callback);
        }

        public void removeStateCallback(PipelineInterfaces.StateCallback callback) {
            stateCallbacks.remove(callback);
        }

        public void removeErrorCallback(PipelineInterfaces.ErrorCallback callback) {
            errorCallbacks.remove(callback);
        }

        public void removeEventCallback(PipelineInterfaces.EventCallback callback) {
            eventCallbacks.remove(callback);
        }

        public void startRecord() {
            setState(STATE_RECORDING);
        }

        public void stopRecord() {
            setState(STATE_STOPPED);
        }

        public void pauseRecord() {
            setState(STATE_PAUSED);
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            for (PipelineInterfaces.StateCallback callback : stateCallbacks) {
                callback.onPushStateChange(newState, old, this);
            }
        }
    }

    /** A pipeline drawing one source output. */
    static class SourcePipeline extends Pipeline {
    }

    private final Map<b_2, Pipeline> pipelines = new LinkedHashMap<>();
    private final Map<String, GLRenderer> filtersToDestroy = new HashMap<>();
    private final List<FpsListener> fpsListeners = new CopyOnWriteArrayList<>();
    private final Recorder recorder = new Recorder();
    private StateListener stateListener;
    private PipelineInterfaces.ErrorCallback errorListener;
    private PipelineEvents.Listener eventListener;
    private FaceDetectInterface faceDetect;
    private RecordParameters config;
    private Object surface;
    private boolean mirror;
    private b_2 activeSource;
    private volatile boolean started;

    public void addFpsListener(FpsListener listener) {
        if (listener != null && !fpsListeners.contains(listener)) {
            fpsListeners.add(listener);
        }
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    /** The error listener hears every error the recorder reports. */
    public void setErrorListener(PipelineInterfaces.ErrorCallback listener) {
        recorder.removeErrorCallback(errorListener);
        errorListener = listener;
        recorder.addErrorCallback(listener);
    }

    public void setEventListener(PipelineEvents.Listener listener) {
        eventListener = listener;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public void setFaceDetect(FaceDetectInterface detect) {
        faceDetect = detect;
    }

    public void setSurface(Object surface) {
        this.surface = surface;
    }

    public void attachSurface(Object surface) {
        this.surface = surface;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isReady() {
        return started;
    }

    /** The pipeline of this source output, made on first use. */
    public synchronized Pipeline getPipeline(b_2 source) {
        Pipeline pipeline = pipelines.get(source);
        if (pipeline == null) {
            pipeline = new SourcePipeline();
            if (source instanceof GLTextureOutputRenderer) {
                pipeline.setSource((GLTextureOutputRenderer) source);
            }
            pipeline.setTarget(surface);
            pipelines.put(source, pipeline);
        }
        return pipeline;
    }

    public synchronized Pipeline getCurrentPipeline() {
        return activeSource == null ? null : getPipeline(activeSource);
    }

    public synchronized void setActiveSource(b_2 source) {
        activeSource = source;
    }

    public synchronized void switchSource(b_2 source) {
        activeSource = source;
        getPipeline(source);
    }

    /** Stops the pipeline's render thread; it starts again with the next frame fed to it. */
    public void resetPipeline(Pipeline pipeline) {
        if (pipeline != null) {
            pipeline.stop();
        }
    }

    /** The filter is destroyed at the next flush, stop or destroy. */
    public synchronized void addFilterToDestroy(GLRenderer filter, String source) {
        GLRenderer old = filtersToDestroy.put(source, filter);
        if (old != null && old != filter) {
            old.destroy();
        }
    }

    public void flush() {
        List<GLRenderer> filters;
        synchronized (this) {
            filters = new ArrayList<>(filtersToDestroy.values());
            filtersToDestroy.clear();
        }
        for (GLRenderer filter : filters) {
            filter.destroy();
        }
    }

    public void attachStream(Pipeline pipeline, StreamItem item, RecordParameters config) {
        pipeline.addStream(item);
        pipeline.setOutputMode(config.outputMode);
    }

    public void attachCodec(Pipeline pipeline, StreamItem item) {
        pipeline.addStream(item);
    }

    public synchronized void detachStream(StreamItem item) {
        for (Pipeline pipeline : pipelines.values()) {
            pipeline.streams.remove(item);
        }
    }

    /** Binds the target to the source output whose name (toString) is given. */
    public synchronized void bindTarget(g target, String source) {
        for (b_2 output : pipelines.keySet()) {
            if (output != null && output.toString().equals(source)) {
                output.addTarget(target);
            }
        }
    }

    public void start(RecordParameters config) {
        this.config = config;
        started = true;
        if (stateListener != null) {
            stateListener.onStateChanged(true);
        }
    }

    public void stop() {
        started = false;
        List<Pipeline> all;
        synchronized (this) {
            all = new ArrayList<>(pipelines.values());
        }
        for (Pipeline pipeline : all) {
            pipeline.stop();
        }
        flush();
        if (stateListener != null) {
            stateListener.onStateChanged(false);
        }
    }

    public void destroy() {
        stop();
        synchronized (this) {
            pipelines.clear();
            activeSource = null;
        }
    }
}
