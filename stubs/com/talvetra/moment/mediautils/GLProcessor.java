// Stand-in for the editing engine's GL processor base: no GL thread. It keeps the shared EGL, the
// encoder, the filter, the display surface and the listeners, and runs the hooks its subclasses
// override: initialize on prepare, the screen EGL on a new display surface, pause/resume, and stop
// and releaseAll on release.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.encoder.Encoder;

import project.android.imageprocessing.b.a_2;

public abstract class GLProcessor {

    /** Told of each presentation time the processor reaches. */
    public interface ProcessorListener {
        void onTimestamp(long timeUs);
    }

    /** Asked to start decoding again when the processor runs out of frames. */
    public interface ProcessorCallback {
        void startDecodeThread();
    }

    public interface OnErrorListener {
        void onError(int what, int extra, Object obj);
    }

    protected EGL14Wrapper sharedEgl;
    protected Encoder encoder;
    protected a_2 filter;
    protected Object displaySurface;
    protected ProcessorListener processorListener;
    protected ProcessorCallback processorCallback;
    protected OnErrorListener errorListener;
    protected int errorCode;
    protected float volume = 1.0f;
    /** What the renderer draws the current frame with; nothing sets it here. */
    protected Object renderInfo;
    protected int width;
    protected int height;
    protected int orientation;
    protected volatile boolean running;

    public void setEglWrapper(EGL14Wrapper egl) {
        sharedEgl = egl;
    }

    public void setEncoder(Encoder encoder) {
        this.encoder = encoder;
    }

    public void setFilter(a_2 filter) {
        this.filter = filter;
    }

    public void setProcessorListener(ProcessorListener listener) {
        processorListener = listener;
    }

    public void setProcessorCallback(ProcessorCallback callback) {
        processorCallback = callback;
    }

    public void setDisplaySurface(Object surface) {
        releaseScreenEgl();
        displaySurface = surface;
        if (surface != null) {
            createScreenEgl();
        }
    }

    public void prepare() {
        initialize();
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
        onPause();
    }

    public void resume() {
        running = true;
        onResume();
    }

    public void release() {
        running = false;
        onStop();
        releaseScreenEgl();
        releaseAll();
    }

    protected void onConfigure(int width, int height, int orientation) {
        Size old = new Size(this.width, this.height);
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        if (old.width != width || old.height != height) {
            onSizeChanged(old, new Size(width, height));
        }
    }

    public void initialize() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void releaseAll() {
    }

    public void createScreenEgl() {
    }

    public void releaseScreenEgl() {
    }

    public void onSizeChanged(Size src, Size dst) {
    }

    public void applyVolume() {
    }

    public void drawFrame(SurfaceTexture input) {
    }
}
