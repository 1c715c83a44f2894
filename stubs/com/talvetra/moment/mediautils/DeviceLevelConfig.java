// Stand-in for the moment engine's device-level benchmark: the level (0 low .. 2 high) is worked
// out from the CPU count and heap size and kept in a file in the config directory.
package com.talvetra.moment.mediautils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceLevelConfig {

    private static final String FILE_NAME = "device_level.cfg";

    private final File file;

    public DeviceLevelConfig(String cfgPath, Context context) {
        this.file = new File(cfgPath, FILE_NAME);
    }

    /** The stored level, or -1 when none has been detected yet. */
    public int queryLevel() {
        if (!file.isFile()) {
            return -1;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            int b = in.read();
            return b < 0 ? -1 : b;
        } catch (IOException e) {
            return -1;
        }
    }

    public int detectLevel(String videoPath) {
        int cpus = Runtime.getRuntime().availableProcessors();
        long heapMb = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        int level = cpus >= 8 && heapMb >= 256 ? 2 : cpus >= 4 ? 1 : 0;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(level);
        } catch (IOException e) {
            return level;
        }
        return level;
    }
}
