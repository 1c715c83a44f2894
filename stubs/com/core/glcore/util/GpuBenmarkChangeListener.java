// Stand-in for the camera SDK's GPU-level callback.
package com.core.glcore.util;

public interface GpuBenmarkChangeListener {
    void getGpuBenmarkLevel(int level);
}
