// Stand-in for the editing engine's texture surface: no GL; a SurfaceTexture on a texture id of
// the renderer stand-in, of the size set.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import com.core.glcore.gl.EGL14Wrapper;

import project.android.imageprocessing.TextureFrames;

public class TextureSurface {
    private final EGL14Wrapper egl;
    private final int textureId = TextureFrames.newId();
    private SurfaceTexture surfaceTexture;

    public TextureSurface(EGL14Wrapper egl) {
        this.egl = egl;
    }

    public void setSize(int width, int height) {
        getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(textureId);
        }
        return surfaceTexture;
    }

    public int getTextureId() {
        return textureId;
    }

    public synchronized void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        TextureFrames.delete(textureId);
    }
}
