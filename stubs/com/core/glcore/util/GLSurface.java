// Stand-in for the camera SDK's offscreen surface holder: its size and the EGL surface set on it.
package com.core.glcore.util;

import android.opengl.EGLSurface;

import com.core.glcore.config.Size;

public class GLSurface {
    private final Size viewport;
    private EGLSurface eglSurface;

    public GLSurface(int width, int height) {
        viewport = new Size(width, height);
    }

    public Size getViewport() {
        return viewport;
    }

    public EGLSurface getEglSurface() {
        return eglSurface;
    }

    public void setEglSurface(EGLSurface eglSurface) {
        this.eglSurface = eglSurface;
    }
}
