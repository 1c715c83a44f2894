// Stand-in for the streaming engine's periodic watch report of a live push (see ReportParams).
package com.dorviria.pipline.report.params;

public class WatchStatsParams extends ReportParams {
    public static final String KEY_AUDIO_BITRATE = "audio_bitrate";
    public static final String KEY_AUDIO_BYTES = "audio_bytes";
    public static final String KEY_AUDIO_CHANNELS = "audio_channels";
    public static final String KEY_AUDIO_FRAMES = "audio_frames";
    public static final String KEY_AUDIO_SAMPLE_RATE = "audio_sample_rate";
    public static final String KEY_CACHE_SIZE = "cache_size";
    public static final String KEY_CAPTURE_COST = "capture_cost";
    public static final String KEY_CLIENT_IP = "client_ip";
    public static final String KEY_CPU_USAGE = "cpu_usage";
    public static final String KEY_CURRENT_BITRATE = "current_bitrate";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_DROPPED_AUDIO_FRAMES = "dropped_audio_frames";
    public static final String KEY_DROPPED_VIDEO_FRAMES = "dropped_video_frames";
    public static final String KEY_ENCODER_NAME = "encoder_name";
    public static final String KEY_ENCODE_COST = "encode_cost";
    public static final String KEY_ENCODE_HEIGHT = "encode_height";
    public static final String KEY_ENCODE_WIDTH = "encode_width";
    public static final String KEY_FPS = "fps";
    public static final String KEY_LAST_CAPTURE_COST = "last_capture_cost";
    public static final String KEY_LAST_ENCODER_NAME = "last_encoder_name";
    public static final String KEY_LAST_ENCODE_COST = "last_encode_cost";
    public static final String KEY_LAST_QUEUE_SIZE = "last_queue_size";
    public static final String KEY_LAST_RENDER_COST = "last_render_cost";
    public static final String KEY_LAST_SEND_COST = "last_send_cost";
    public static final String KEY_MEMORY_USAGE = "memory_usage";
    public static final String KEY_NETWORK_TYPE = "network_type";
    public static final String KEY_PACKET_LOSS = "packet_loss";
    public static final String KEY_QUEUE_SIZE = "queue_size";
    public static final String KEY_REAL_VIDEO_BITRATE = "real_video_bitrate";
    public static final String KEY_RECONNECT_COUNT = "reconnect_count";
    public static final String KEY_RENDER_COST = "render_cost";
    public static final String KEY_RESERVED = "reserved";
    public static final String KEY_RETRY_COUNT = "retry_count";
    public static final String KEY_RTT = "rtt";
    public static final String KEY_SEND_COST = "send_cost";
    public static final String KEY_SEND_TIMEOUT = "send_timeout";
    public static final String KEY_SERVER_ADDRESS = "server_address";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_TIME_DRIFT = "time_drift";
    public static final String KEY_TOTAL_BYTES = "total_bytes";
    public static final String KEY_VIDEO_BYTES = "video_bytes";
    public static final String KEY_VIDEO_FRAMES = "video_frames";
}
