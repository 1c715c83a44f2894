/*
 * Turns a push session's state into the string payloads of a stats reporter: a start payload, a
 * periodic watch payload and a stop payload, each returned as the toString() of a params object.
 * Values come from the PushSessionInfo argument, the inherited streamConfig and activeSession, and
 * a DNS server read once at construction. The watch builder keeps the previous cumulative counters
 * and report time as shared state so it can report per-interval deltas. resetCounters restarts
 * those baselines for a new session. Most fields whose source fails isVaild get a single-space
 * placeholder.
 */
package com.dorviria.pipline.report;

import android.media.MediaFormat;
import android.text.TextUtils;

import com.talvetra.baseutil.LogUtil;
import com.talvetra.baseutil.codec.MediaCodecSupport;
import com.dorviria.pipline.core.control.PushSessionInfo;
import com.dorviria.pipline.core.control.RecordNode;
import com.dorviria.pipline.report.params.PushStartParams;
import com.dorviria.pipline.report.params.PushStopParams;
import com.dorviria.pipline.report.params.WatchStatsParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PushStatReporter extends BasePushReporter implements RecordNode {


    /**
     * Holds the same event name that the constructor assigns to stopEvent.
     */
    protected String liveStopEvent = "v2.pushLiveAidStop";

    /**
     * Passes url to the base class, then overwrites the inherited event-name fields; field
     * initializers such as dnsServer = "" run before this body, so values set here replace them.
     */
    public PushStatReporter(String url) {
        super(url);
        watchEvent = "v2.pushLiveAidWatch";
// 拉流
        pullWatchEvent = "v2.pullWatch";

// 推流开始
        startEvent = "v2.pushLiveAidStart";

// 推流结束
        stopEvent = "v2.pushLiveAidStop";

// 推流 码率变化
        bitrateChangeEvent = "v2.pushBitrateChange";

        // Seeding lastReportTime here makes the first watch report's drift measure elapsed time
        // from construction rather than from zero.
        lastReportTime = System.currentTimeMillis();
        // readDnsServer can return null, and that null then replaces the "" initializer.
        dnsServer = readDnsServer();
    }

    @Override
    public void resetCounters(PushSessionInfo sessionInfo) {
        // Calls the base reset first, then zeroes this class's delta baselines so the first watch
        // report of the new session counts from zero; without this, a session whose counters
        // restart below the old baselines would report 0 deltas until they overtake them.
        super.resetCounters(sessionInfo);
        prevVideoFrames = 0;
        prevAudioFrames = 0;
        prevVideoBytes = 0;
        prevAudioBytes = 0;
        prevTotalBytes = 0;
        prevDroppedVideoFrames = 0;
        prevDroppedAudioFrames = 0;
        lastRemainingTime = 0;
        lastReportTime = System.currentTimeMillis();
    }


    private long prevVideoFrames;
    private long prevAudioFrames;
    private long prevVideoBytes;
    private long prevAudioBytes;
    private long prevTotalBytes;
    private long prevDroppedVideoFrames;
    private long prevDroppedAudioFrames;
    private long lastRemainingTime;


    private long lastReportTime;
    private String dnsServer = "";

    @Override
    protected String buildStartPushParams(Object session) {
        // Type 14 is set before any check, so a null or non-PushSessionInfo argument still yields
        // a params string carrying the type and no other field from this method.
        PushStartParams startParams = new PushStartParams();
        startParams.setType(14);
        if (session == null || !(session instanceof PushSessionInfo)) {
            return startParams.toString();
        }
        // liveId stays defaultLiveId unless the session passes isVaild and has a non-empty live
        // id.
        String liveId = defaultLiveId;
        if (isVaild(session)) {
            PushSessionInfo pushSessionInfo = (PushSessionInfo) session;
            if (!TextUtils.isEmpty(pushSessionInfo.getLiveId())) {
                liveId = pushSessionInfo.getLiveId();
            }
        }
        // Checks HEVC support through MediaCodecSupport on every call; the result is reported as
        // "1" or "0" under KEY_HEVC_SUPPORT.
        boolean h265Encoder = MediaCodecSupport.isSupported(true, MediaFormat.MIMETYPE_VIDEO_HEVC);
        // The timestamp carries a trailing space, so 12345 ms is written as "12345 ".
        startParams.put(PushStartParams.KEY_TIMESTAMP, System.currentTimeMillis() + " ");
        // Numeric fields use " " as a placeholder when their source is invalid. Status falls back
        // to CODE_203.
        startParams.put(PushStartParams.KEY_STATUS, isVaild(session) ? ((PushSessionInfo) session).getStatusCode() : CODE_203);
        startParams.put(PushStartParams.KEY_VIDEO_BITRATE, isVaild(session) ? "" + ((PushSessionInfo) session).getVideoBitrate() : " ");
        startParams.put(PushStartParams.KEY_VIDEO_WIDTH, isVaild(session) ? "" + ((PushSessionInfo) session).getVideoWidth() : " ");
        startParams.put(PushStartParams.KEY_VIDEO_HEIGHT, isVaild(session) ? "" + ((PushSessionInfo) session).getVideoHeight() : " ");
        startParams.put(PushStartParams.KEY_FRAME_RATE, isVaild(session) ? "" + ((PushSessionInfo) session).getFrameRate() : " ");
        startParams.put(PushStartParams.KEY_SDK_VERSION, isVaild(streamConfig) ? "" + streamConfig.getSdkVersion() : " ");
        // This method always reports reconnect as "0".
        startParams.put(PushStartParams.KEY_RECONNECT, "0");
        startParams.put(PushStartParams.KEY_LIVE_ID, liveId);
        startParams.put(PushStartParams.KEY_DEVICE_MODEL, isVaild(streamConfig) ? "" + streamConfig.getDeviceModel() : " ");
        startParams.put(PushStartParams.KEY_OS_VERSION, isVaild(streamConfig) ? "" + streamConfig.getOsVersion() : " ");
        startParams.put(PushStartParams.KEY_AUDIO_SAMPLE_RATE, isVaild(session) ? "" + ((PushSessionInfo) session).getAudioSampleRate() : " ");
        startParams.put(PushStartParams.KEY_AUDIO_CHANNELS, isVaild(session) ? "" + ((PushSessionInfo) session).getAudioChannels() : " ");
        startParams.put(PushStartParams.KEY_HEVC_SUPPORT, h265Encoder ? "1" : "0");

        // session is non-null here because of the early return above, so toString() can be called
        // directly.
        LogUtil.debug("pushstat", "startPush [" + session.toString() + "] " + startParams.toString());

        return startParams.toString();
    }

    @Override
    public void onPushEvent(int what, int what2, Object obj) {
        // Only delegates to the base handler and adds nothing of its own.
        super.onPushEvent(what, what2, obj);
    }

    @Override
    public void onPushError(int what, int what2, Object obj) {

    }

    @Override
    public void onPushStateChange(int what, int what2, Object obj) {

    }


    @Override
    protected String buildWatchParams(Object session) {
        // Builds one periodic stats payload and then advances the baselines, so each call covers
        // the interval since the previous call; two calls in quick succession give near-zero
        // deltas on the second.
        WatchStatsParams baseParams = new WatchStatsParams();
        if (session == null || !(session instanceof PushSessionInfo)) {
            return baseParams.toString();
        }
        // Counters fall back to 0 when isVaild(session) is false, and the baseline update at the
        // end then drops the stored baselines to 0 as well.
        long currentVideoFrames = isVaild(session) ? ((PushSessionInfo) session).getVideoFrameCount() : 0;
        long currentAudioFrames = isVaild(session) ? ((PushSessionInfo) session).getAudioFrameCount() : 0;
        long currentVideoBytes = isVaild(session) ? ((PushSessionInfo) session).getVideoBytes() : 0;
        long currentAudioBytes = isVaild(session) ? ((PushSessionInfo) session).getAudioBytes() : 0;
        long currentTotalBytes = isVaild(session) ? ((PushSessionInfo) session).getTotalBytes() : 0;
        long currentDroppedVideoFrames = isVaild(session) ? ((PushSessionInfo) session).getDroppedVideoFrames() : 0;
        long currentDroppedAudioFrames = isVaild(session) ? ((PushSessionInfo) session).getDroppedAudioFrames() : 0;
        // Used for the drift field: with remaining time 10000, last 4000 and 5000 ms of wall time
        // elapsed, drift is 10000 - 4000 - 5000 = 1000; a current value of 0 reports 0.
        long currentRemainingTime = isVaild(session) ? ((PushSessionInfo) session).getRemainingTime() : 0;
        // Read once so the drift field and the lastReportTime update use the same instant; the
        // timestamp field reads the clock again separately.
        long currentReportTime = System.currentTimeMillis();
        baseParams.put(WatchStatsParams.KEY_TIMESTAMP, "" + System.currentTimeMillis());
        // cumulative counters are reported as the increase since the previous report
        baseParams.put(WatchStatsParams.KEY_VIDEO_FRAMES, String.valueOf((currentVideoFrames > prevVideoFrames) ? (currentVideoFrames - prevVideoFrames) : 0));
        baseParams.put(WatchStatsParams.KEY_AUDIO_FRAMES, String.valueOf((currentAudioFrames > prevAudioFrames) ? (currentAudioFrames - prevAudioFrames) : 0));
        baseParams.put(WatchStatsParams.KEY_CURRENT_BITRATE, isVaild(session) ? "" + ((PushSessionInfo) session).getCurrentBitrate() : " ");
        // For example, a baseline of 5000 bytes and a current 8200 give 3200; if the counter
        // restarts at 1200, the guard reports 0 instead of a negative value.
        baseParams.put(WatchStatsParams.KEY_VIDEO_BYTES, String.valueOf((currentVideoBytes > prevVideoBytes) ? (currentVideoBytes - prevVideoBytes) : 0));
        baseParams.put(WatchStatsParams.KEY_AUDIO_BYTES, String.valueOf((currentAudioBytes > prevAudioBytes) ? (currentAudioBytes - prevAudioBytes) : 0));
        baseParams.put(WatchStatsParams.KEY_TOTAL_BYTES, String.valueOf((currentTotalBytes > prevTotalBytes) ? (currentTotalBytes - prevTotalBytes) : 0));
        baseParams.put(WatchStatsParams.KEY_FPS, isVaild(session) ? "" + ((PushSessionInfo) session).getFps() : " ");
        baseParams.put(WatchStatsParams.KEY_REAL_VIDEO_BITRATE, isVaild(session) ? "" + ((PushSessionInfo) session).getRealVideoBitrate() : " ");
        baseParams.put(WatchStatsParams.KEY_AUDIO_BITRATE, isVaild(session) ? "" + ((PushSessionInfo) session).getAudioBitrate() : " ");
        baseParams.put(WatchStatsParams.KEY_DROPPED_VIDEO_FRAMES, String.valueOf((currentDroppedVideoFrames > prevDroppedVideoFrames) ? (currentDroppedVideoFrames - prevDroppedVideoFrames) : 0));
        baseParams.put(WatchStatsParams.KEY_DROPPED_AUDIO_FRAMES, String.valueOf((currentDroppedAudioFrames > prevDroppedAudioFrames) ? (currentDroppedAudioFrames - prevDroppedAudioFrames) : 0));
        baseParams.put(WatchStatsParams.KEY_CACHE_SIZE, isVaild(session) ? "" + ((PushSessionInfo) session).getCacheSize() : " ");
        baseParams.put(WatchStatsParams.KEY_DELAY, isVaild(session) ? "" + (((PushSessionInfo) session).getDelay()) : " ");

        // The reserved slot is always a single space.
        baseParams.put(WatchStatsParams.KEY_RESERVED, " ");
        baseParams.put(WatchStatsParams.KEY_CLIENT_IP, isVaild(streamConfig) ? (streamConfig.getClientIp()) : " ");
        baseParams.put(WatchStatsParams.KEY_SERVER_ADDRESS, isVaild(session) ? "" + ((PushSessionInfo) session).getServerAddress() : " ");

        // drift between the stream's own clock and wall-clock time since the previous report
        baseParams.put(WatchStatsParams.KEY_TIME_DRIFT, "" + (currentRemainingTime != 0 ? (currentRemainingTime - lastRemainingTime - (currentReportTime - lastReportTime)) : 0));
        baseParams.put(WatchStatsParams.KEY_NETWORK_TYPE, isVaild(session) ? ("" + (((PushSessionInfo) session).getNetworkType())) : " ");
        baseParams.put(WatchStatsParams.KEY_RTT, isVaild(session) ? ("" + (((PushSessionInfo) session).getRtt())) : " ");
        // The LAST_* fields read the inherited activeSession rather than the session argument, so
        // they can differ from the matching unprefixed fields further down.
        baseParams.put(WatchStatsParams.KEY_LAST_ENCODE_COST, isVaild(activeSession) ? "" + (activeSession.getEncodeCost()) : " ");
        baseParams.put(WatchStatsParams.KEY_LAST_RENDER_COST, isVaild(activeSession) ? "" + (activeSession.getRenderCost()) : " ");
        baseParams.put(WatchStatsParams.KEY_LAST_CAPTURE_COST, isVaild(activeSession) ? "" + (activeSession.getCaptureCost()) : " ");
        baseParams.put(WatchStatsParams.KEY_LAST_SEND_COST, isVaild(activeSession) ? "" + (activeSession.getSendCost()) : " ");
        baseParams.put(WatchStatsParams.KEY_LAST_QUEUE_SIZE, isVaild(activeSession) ? "" + (activeSession.getQueueSize()) : " ");
        baseParams.put(WatchStatsParams.KEY_LAST_ENCODER_NAME, isVaild(activeSession) ? "" + (activeSession.getEncoderName()) : " ");
        baseParams.put(WatchStatsParams.KEY_CPU_USAGE, isVaild(session) ? "" + ((PushSessionInfo) session).getCpuUsage() : " ");
        baseParams.put(WatchStatsParams.KEY_MEMORY_USAGE, isVaild(session) ? "" + ((PushSessionInfo) session).getMemoryUsage() : " ");

        baseParams.put(WatchStatsParams.KEY_ENCODE_WIDTH, isVaild(session) ? "" + ((PushSessionInfo) session).getEncodeWidth() : " ");
        baseParams.put(WatchStatsParams.KEY_ENCODE_HEIGHT, isVaild(session) ? "" + ((PushSessionInfo) session).getEncodeHeight() : " ");
        baseParams.put(WatchStatsParams.KEY_AUDIO_SAMPLE_RATE, isVaild(session) ? "" + ((PushSessionInfo) session).getAudioSampleRate() : " ");
        baseParams.put(WatchStatsParams.KEY_AUDIO_CHANNELS, isVaild(session) ? "" + ((PushSessionInfo) session).getAudioChannels() : " ");
        baseParams.put(WatchStatsParams.KEY_ENCODE_COST, isVaild(session) ? "" + ((PushSessionInfo) session).getEncodeCost() : " ");
        baseParams.put(WatchStatsParams.KEY_RENDER_COST, isVaild(session) ? "" + ((PushSessionInfo) session).getRenderCost() : " ");
        baseParams.put(WatchStatsParams.KEY_CAPTURE_COST, isVaild(session) ? "" + ((PushSessionInfo) session).getCaptureCost() : " ");
        baseParams.put(WatchStatsParams.KEY_SEND_COST, isVaild(session) ? "" + ((PushSessionInfo) session).getSendCost() : " ");
        baseParams.put(WatchStatsParams.KEY_QUEUE_SIZE, isVaild(session) ? "" + ((PushSessionInfo) session).getQueueSize() : " ");
        baseParams.put(WatchStatsParams.KEY_ENCODER_NAME, isVaild(session) ? ((PushSessionInfo) session).getEncoderName() : " ");
        baseParams.put(WatchStatsParams.KEY_RETRY_COUNT, isVaild(session) ? "" + ((PushSessionInfo) session).getRetryCount() : " ");
        baseParams.put(WatchStatsParams.KEY_RECONNECT_COUNT, isVaild(session) ? "" + ((PushSessionInfo) session).getReconnectCount() : " ");
        baseParams.put(WatchStatsParams.KEY_SEND_TIMEOUT, isVaild(session) ? "" + ((PushSessionInfo) session).getSendTimeout() : " ");
        baseParams.put(WatchStatsParams.KEY_PACKET_LOSS, isVaild(session) ? "" + ((PushSessionInfo) session).getPacketLoss() : " ");

        // The baselines advance only after every field is written, so all deltas above use the
        // previous report's values; moving these lines earlier would make every delta and the
        // drift 0.
        prevVideoFrames = currentVideoFrames;
        prevAudioFrames = currentAudioFrames;
        prevVideoBytes = currentVideoBytes;
        prevAudioBytes = currentAudioBytes;
        prevTotalBytes = currentTotalBytes;
        prevDroppedVideoFrames = currentDroppedVideoFrames;
        prevDroppedAudioFrames = currentDroppedAudioFrames;
        lastRemainingTime = currentRemainingTime;
        lastReportTime = currentReportTime;

        return baseParams.toString();

    }

    @Override
    protected String buildStopParams(Object session, int code) {
        // For null or a non-PushSessionInfo argument nothing is added here, but the result is
        // still logged and returned.
        PushStopParams baseParams = new PushStopParams();
        if (session != null && session instanceof PushSessionInfo) {
            // A zero or negative connect time and a session failing isVaild both report 0; for
            // example -1 becomes "0".
            long currentConnectTime = isVaild(session) && ((PushSessionInfo) session).getConnectTime() > 0 ? ((PushSessionInfo) session).getConnectTime() : 0;
            String currentLiveId = defaultLiveId;
            if (isVaild(session)) {
                PushSessionInfo pushSessionInfo = (PushSessionInfo) session;
                if (!TextUtils.isEmpty(pushSessionInfo.getLiveId())) {
                    currentLiveId = pushSessionInfo.getLiveId();
                }
            }
            baseParams.put(PushStopParams.KEY_TIMESTAMP, "" + System.currentTimeMillis());
            // Duration comes from the inherited streamConfig, not from the session.
            baseParams.put(PushStopParams.KEY_DURATION, isVaild(streamConfig) ? "" + (streamConfig.getDuration()) : " ");
            baseParams.put(PushStopParams.KEY_CONNECT_TIME, "" + currentConnectTime);
            baseParams.put(PushStopParams.KEY_STATUS, isVaild(session) ? ((PushSessionInfo) session).getStatusCode() : CODE_203);

            baseParams.put(PushStopParams.KEY_LIVE_ID, currentLiveId);
            // dnsServer was read once in the constructor, so every stop report from this instance
            // carries the same value.
            baseParams.put(PushStopParams.KEY_DNS_SERVER, dnsServer);
        }

        // String.valueOf prints "null" for the null session that can reach this line.
        LogUtil.debug("pushstat", "stopPush [" + String.valueOf(session) + "] " + baseParams.toString());

        return baseParams.toString();
    }

    // reads the primary DNS server from the system properties
    private String readDnsServer() {
        // Runs getprop net.dns1 as a child process and returns the first line of its output; an
        // IOException from exec or reading leads to null, and readLine also gives null when there
        // is no output.
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Returning inside try still runs the finally block, which closes the reader and
            // destroys the process after the line has been read.
            return reader.readLine();
        } catch (IOException e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static final String VERSION_0_0_1_12 = "0.0.1.12";

    public static final String VERSION_0_0_1_13 = "0.0.1.13";

    public static final String CODE_200 = "200";

    public static final String CODE_201 = "201";

    public static final String CODE_202 = "202";

    /**
     * CODE_203 is the status fallback that the start and stop payloads use when isVaild(session)
     * is false.
     */
    public static final String CODE_203 = "203";

}
