// Stand-in for the base utilities' device-model lists by level: no file gives the models, so every list is empty.
package com.talvetra.baseutil;

public class DeviceModelLists {

    public static final String[] HIGH_LEVEL_MODELS = {};
    public static final String[] MIDDLE_LEVEL_MODELS = {};
    public static final String[] LOW_LEVEL_MODELS = {};
    public static final String[] NONE_LEVEL_MODELS = {};
}
