// Stand-in for the camera SDK's GPU benchmark: no GL is possible here, so a pass draws nothing and
// reports its elapsed time in milliseconds as the score (lower is faster).
package com.core.glcore.util;

public class GpuBenmark {
    private GpuBenmarkListener listener;

    public interface GpuBenmarkListener {
        void onResult(double result);
    }

    public void setGpuBenmarkListener(GpuBenmarkListener listener) {
        this.listener = listener;
    }

    public void startGpuBenmark() {
        long start = System.nanoTime();
        GpuBenmarkListener l = listener;
        if (l != null) {
            l.onResult((System.nanoTime() - start) / 1e6);
        }
    }

    public void releaseGL() {
        listener = null;
    }
}
