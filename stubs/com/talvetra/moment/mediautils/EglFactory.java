// Stand-in for the editing engine's EGL factory: makes EGL wrappers and releases all it made.
package com.talvetra.moment.mediautils;

import com.core.glcore.gl.EGL14Wrapper;

import java.util.ArrayList;
import java.util.List;

public class EglFactory {
    private final List<EGL14Wrapper> made = new ArrayList<>();

    public synchronized EGL14Wrapper create(EGL14Wrapper shared) {
        EGL14Wrapper egl = new EGL14Wrapper();
        made.add(egl);
        return egl;
    }

    public synchronized void release() {
        for (EGL14Wrapper egl : made) {
            egl.releaseEgl();
        }
        made.clear();
    }
}
