/*
 * Rates the device as high, medium, low or none and tells a DetectionListener the result.
 * detectLevel runs six rounds of timed CPU and memory tests, and a callback folds their scores
 * into running means in cpuScore and memScore. computeLevel then prefers a level from the bundled
 * model lists. Otherwise it matches the score sum against a level derived from core count, CPU
 * frequency, SDK version and total memory. isLevelOk sets a separate pass/fail flag from the same
 * inputs. setListener must be called before detect, since the listener is used without a check.
 */
package com.talvetra.camerax.media.utils;

import android.os.Build;

import com.talvetra.baseutil.DetectionListener;
import com.talvetra.baseutil.DeviceInfo;
import com.talvetra.baseutil.DeviceModelLists;
import com.talvetra.baseutil.TimeoutTask;

import java.util.Arrays;
import java.util.List;

public class DeviceLevelHelper {

    /**
     * Smaller positive values mean a stronger device; LEVEL_NONE is what computeLevel and
     * levelFromRam return when no band fits.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_HIGH = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 3;
    public static final int LEVEL_FALLBACK = 4;

    public static final int LEVEL_UNSET = -1;

    private int level;
    private DetectionListener listener;
    /**
     * Package-private so CamRecorderImpl can read it while a round runs and weight the old mean by
     * the rounds already done; after the loop it is left at 6.
     */
    int attempt = 0;
    /**
     * Running means written by CamRecorderImpl and read only after all rounds; their sum is
     * compared against the 3.0, 4.0 and 5.0 thresholds.
     */
    double cpuScore;
    double memScore;

    public void setListener(DetectionListener listener) {
        this.listener = listener;
    }

    public void detect() {
        detectLevel(false);
    }

    public void detectLevel(boolean useRam) {
        // Six rounds, attempt 0 to 5; each builds a fresh TimeoutTask and callback, passes the
        // core count and a 5000L limit, and runs the CPU test before the memory test.
        for (attempt = 0; attempt <= 5; attempt++) {
            TimeoutTask task = new TimeoutTask();
            task.setCallback(new CamRecorderImpl(this));
            task.runCpuTest(DeviceInfo.getCpuCoreCount(), 5000L);
            task.runMemoryTest(DeviceInfo.getCpuCoreCount(), 5000L);
        }

        level = computeLevel(cpuScore, memScore);

        // Pass/fail uses the hardware-only level unless useRam is set; detect() passes false.
        boolean result = isLevelOk(cpuScore, memScore, 5.0, useRam);

        // Both results reach the listener only after every round, onLevelOk first.
        listener.onLevelOk(result);
        listener.onLevelDetected(level);
    }

    /**
     * True at once for a model in the high list; otherwise the score sum must reach the threshold
     * and the chosen level must be MEDIUM or HIGH. Example: scores 2.4 and 2.8 sum to 5.2, so a
     * MEDIUM level gives true, while a LOW level gives false whatever the scores.
     */
    private boolean isLevelOk(double cs, double ms, double crDeviceLevelThreshold, boolean useRam) {
        int calcLevel;

        // The null check must come first, because isModelListed and modelListLevel upper-case the
        // model.
        if (DeviceInfo.getDeviceModel() != null && isModelListed()
                && modelListLevel() == LEVEL_HIGH) {
            return true;
        }

        if (useRam) {
            calcLevel = levelFromRam();
        } else {
            calcLevel = levelFromHardware();
        }

        return cs + ms >= crDeviceLevelThreshold
                && (calcLevel == LEVEL_MEDIUM || calcLevel == LEVEL_HIGH);
    }

    /**
     * A listed model's level wins outright; only unlisted models reach the score bands. Each band
     * needs the RAM level to equal it exactly, so a sum of 4.5 with a HIGH RAM level fails the 5.0
     * test, misses the MEDIUM band too, and yields LEVEL_NONE.
     */
    private int computeLevel(double cs, double ms) {
        if (DeviceInfo.getDeviceModel() != null && isModelListed()) {
            int listLevel = modelListLevel();
            if (listLevel != -1) {
                return listLevel;
            }
        }
        int ramLevel;
        ramLevel = levelFromRam();
        double ts = cs + ms;

        if ((ts >= 5.0) && ramLevel == LEVEL_HIGH) {
            return LEVEL_HIGH;
        } else if ((ts >= 4.0) && ramLevel == LEVEL_MEDIUM) {
            return LEVEL_MEDIUM;
        } else if ((ts >= 3.0) && ramLevel == LEVEL_LOW) {
            return LEVEL_LOW;
        } else {
            return LEVEL_NONE;
        }
    }

    /**
     * Bands are tested from strongest to weakest and need Lollipop or later; anything else is LOW,
     * never NONE. Example: 8 cores at 2.0 miss the first band (below 2.2) and the second (not
     * under 8 cores) but meet the third, giving MEDIUM.
     */
    private int levelFromHardware() {
        int core = DeviceInfo.getCpuCoreCount();
        double freq = DeviceInfo.getCpuFrequency();
        if (freq >= 2.2 && core >= 8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LEVEL_HIGH;
        } else if (freq >= 2 && (4 <= core && core < 8) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LEVEL_MEDIUM;
        } else if (freq >= 1.8 && core >= 8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LEVEL_MEDIUM;
        }
        return LEVEL_LOW;
    }

    private int levelFromRam() {
        int core = DeviceInfo.getCpuCoreCount();
        double freq = DeviceInfo.getCpuFrequency();
        // Total memory divided by 1024; HIGH and MEDIUM need more than 2 of these units, LOW more
        // than 1.
        float mem = DeviceInfo.getTotalMemory() / 1024f;
        // Eight-core chips qualify at lower frequencies and older SDK levels than
        // four-to-seven-core ones. Example: 8 cores at 1.9 on KitKat give HIGH with memory 3, but
        // with memory exactly 2 both strict "> 2" tests fail and the LOW band applies.
        if (((freq >= 1.8 && core >= 8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                || (freq >= 2.2 && (4 <= core && core < 8) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
                && mem > 2) {
            return LEVEL_HIGH;
        } else if ((((4 <= core && core < 8) && freq >= 1.8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                || (core >= 8 && freq >= 1.7 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
                && mem > 2)
            return LEVEL_MEDIUM;
        else if ((((4 <= core && core < 8) && (freq >= 1.5) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                || (core >= 8 && freq >= 1.4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN))
                && mem > 1)
            return LEVEL_LOW;
        return LEVEL_NONE;
    }

    /**
     * Matches when the upper-cased model occurs anywhere in a list's text form, which
     * List.toString renders as "[A, B, ...]", so a substring of a listed name also matches. Runs
     * the same four tests as modelListLevel, so a listed model never gets -1 there.
     */
    private boolean isModelListed() {
        String model = DeviceInfo.getDeviceModel();
        List highLevelDevice = Arrays.asList(DeviceModelLists.HIGH_LEVEL_MODELS);
        List middleLevelDevice = Arrays.asList(DeviceModelLists.MIDDLE_LEVEL_MODELS);
        List lowLevelDevice = Arrays.asList(DeviceModelLists.LOW_LEVEL_MODELS);
        List unsupportedDevice = Arrays.asList(DeviceModelLists.NONE_LEVEL_MODELS);

        return highLevelDevice.toString().toUpperCase().contains(model.toUpperCase())
                || middleLevelDevice.toString().contains(model.toUpperCase())
                || lowLevelDevice.toString().contains(model.toUpperCase())
                || unsupportedDevice.toString().contains(model.toUpperCase());
    }

    /**
     * Checks the lists in order high, middle, low, none and returns the first match; -1 means no
     * list names the model.
     */
    private int modelListLevel() {
        String model = DeviceInfo.getDeviceModel();
        List highLevelDevice = Arrays.asList(DeviceModelLists.HIGH_LEVEL_MODELS);
        List middleLevelDevice = Arrays.asList(DeviceModelLists.MIDDLE_LEVEL_MODELS);
        List lowLevelDevice = Arrays.asList(DeviceModelLists.LOW_LEVEL_MODELS);
        List unsupportedDevice = Arrays.asList(DeviceModelLists.NONE_LEVEL_MODELS);

        if (highLevelDevice.toString().toUpperCase().contains(model.toUpperCase())) {
            return LEVEL_HIGH;
        }
        if (middleLevelDevice.toString().contains(model.toUpperCase())) {
            return LEVEL_MEDIUM;
        }
        if (lowLevelDevice.toString().contains(model.toUpperCase())) {
            return LEVEL_LOW;
        }
        if (unsupportedDevice.toString().contains(model.toUpperCase())) {
            return LEVEL_NONE;
        }
        return -1;
    }

    /**
     * Collects the timed test scores: each score is folded into the mean over the attempts so far, so attempt 0
     * starts the mean afresh.
     */
    private static class CamRecorderImpl implements TimeoutTask.Callback {

        private final DeviceLevelHelper helper;

        CamRecorderImpl(DeviceLevelHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onCpuScore(double score) {
            helper.cpuScore = mean(helper.cpuScore, score);
        }

        @Override
        public void onMemoryScore(double score) {
            helper.memScore = mean(helper.memScore, score);
        }

        private double mean(double current, double score) {
            // Example: at attempt 2 with a mean of 3.0, a score of 6.0 gives (3.0 * 2 + 6.0) / 3 =
            // 4.0.
            return (current * helper.attempt + score) / (helper.attempt + 1);
        }
    }
}
