// Stand-in for the streaming engine's start report of a live push: named values in the order put, written as key=value pairs joined by '&'.
package com.dorviria.pipline.report.params;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushStartParams {
    public static final String KEY_AUDIO_CHANNELS = "audio_channels";
    public static final String KEY_AUDIO_SAMPLE_RATE = "audio_sample_rate";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_FRAME_RATE = "frame_rate";
    public static final String KEY_HEVC_SUPPORT = "hevc_support";
    public static final String KEY_LIVE_ID = "live_id";
    public static final String KEY_OS_VERSION = "os_version";
    public static final String KEY_RECONNECT = "reconnect";
    public static final String KEY_SDK_VERSION = "sdk_version";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_VIDEO_BITRATE = "video_bitrate";
    public static final String KEY_VIDEO_HEIGHT = "video_height";
    public static final String KEY_VIDEO_WIDTH = "video_width";

    private final Map<String, String> values = new LinkedHashMap<>();
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("type=" + type);
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
}
