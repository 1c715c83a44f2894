// Stand-in for the base utilities' hardware facts: model, CPU cores, CPU top frequency (GHz) and total memory (MB).
package com.talvetra.baseutil;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The first core's top frequency in GHz, 0 when the system does not tell it. */
    public static double getCpuFrequency() {
        String khz = firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        try {
            return khz == null ? 0 : Long.parseLong(khz.trim()) / 1000000.0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Total memory in MB (MemTotal of /proc/meminfo), 0 when unknown. */
    public static long getTotalMemory() {
        String line = firstLine("/proc/meminfo");
        if (line == null || !line.startsWith("MemTotal:")) {
            return 0;
        }
        try {
            return Long.parseLong(line.replaceAll("\\D+", "")) / 1024;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
