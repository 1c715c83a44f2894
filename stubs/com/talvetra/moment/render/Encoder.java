// Stand-in for the editing engine's render-side encoder group: no GL; it keeps the output size, the
// timestamp and the volume, and the last texture it was asked to render.
package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;

public class Encoder {
    private Size outputSize;
    private long timestamp;
    private float volume = 1.0f;
    private SurfaceTexture input;

    public void render(SurfaceTexture input, Object renderInfo) {
        this.input = input;
    }

    public void renderToScreen(int texture) {
    }

    public void setOutputSize(Size size, boolean rotate, int orientation) {
        outputSize = size;
    }

    public void setTimestamp(long time) {
        timestamp = time;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        input = null;
    }
}
