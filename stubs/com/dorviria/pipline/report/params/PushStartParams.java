// Stand-in for the streaming engine's start report of a live push (see ReportParams).
package com.dorviria.pipline.report.params;

public class PushStartParams extends ReportParams {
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

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    String head() {
        return "type=" + type;
    }
}
