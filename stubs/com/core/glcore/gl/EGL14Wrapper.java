// Stand-in for the camera SDK's EGL helper: no GL is possible here, so no EGL context is ever made
// (mEGLContext stays null) and the draw calls do nothing.
package com.core.glcore.gl;

import android.opengl.EGLContext;

public class EGL14Wrapper {
    private static EGL14Wrapper globalContext;

    public EGLContext mEGLContext;

    public static synchronized EGL14Wrapper getGloableContex() {
        if (globalContext == null) {
            globalContext = new EGL14Wrapper();
        }
        return globalContext;
    }

    public static synchronized void release() {
        if (globalContext != null) {
            globalContext.releaseEgl();
            globalContext = null;
        }
    }

    public void createDummyScreenEgl(EGLContext shared) {
    }

    public void createScreenEgl(EGLContext shared, Object surface) {
    }

    public void makeCurrent() {
    }

    public void swapBuffer() {
    }

    public void releaseEgl() {
        mEGLContext = null;
    }
}
