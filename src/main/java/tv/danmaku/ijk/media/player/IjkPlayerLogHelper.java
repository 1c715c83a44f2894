/*
 * Turns player statistics from an IjkMediaPlayer into named event records such as "v2.pullStart"
 * or "v2.bufferStop", and sends them through the MediaReportLogManager singleton tagged with
 * mRoomID, mSessionTime and mProvider. Single events are built on the spot with makeLogItem and
 * passed to playbackReportLog or reportLog. Periodic statistics come from the embedded
 * LoopLogReporter, which startPullWatch starts: it records per-interval counter deltas and sends
 * them in batches as "v2.pullWatch". The status fields stop start/stop events from repeating. The
 * stat getters return 0 once release has cleared the player.
 */
package tv.danmaku.ijk.media.player;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import tv.danmaku.ijk.media.logManger.LoopLogReporter;
import tv.danmaku.ijk.media.logManger.MediaReportLogManager;
import tv.danmaku.ijk.media.logManger.NetUtil;

public class IjkPlayerLogHelper {
    private static final String TAG = "IjkPlayerLogHelper";
    /**
     * Set by logPullStart and read by logPullStop to compute the pull duration; it stays 0 if stop
     * is logged before any start.
     */
    private long pulllStartTime;
    IMediaPlayer mMediaPlayer = null;
    /**
     * Guards startPullWatch and stopPullWatch against repeats; because it starts as PULLNULL, the
     * first stopPullWatch call still reaches the reporter's stop.
     */
    private logStatus mLogWatchStatus = logStatus.PULLNULL;
    private logStatus mLogPullStatus = logStatus.PULLNULL;
    private logStatus mLogBufferlingStatus = logStatus.PULLNULL;
    private logStatus mLogPullDetectStatus = logStatus.PULLNULL;
    Context mContext = null;
    String mRoomID;
    String mSessionTime;
    int mProvider;
    /**
     * Created in the constructor and used by logPullStart to label the network "wifi" or "other";
     * release sets it to null.
     */
    private NetUtil mNetUtil = null;
    /**
     * This and mCount are handed to the loop reporter as its record interval and report count.
     */
    private int mInterval;
    private int mCount;

    /**
     * Values held by the status fields; the shown code only assigns or compares PULLNULL,
     * STARTWATCH, STOPWATCH, PULLSTART, PULLSTOP and PULLDETECT.
     */
    public enum logStatus {
        PULLNULL,
        PULLINIT,
        STARTWATCH,
        STOPWATCH,
        PULLDETECT,
        PULLSTART,
        PULLSTOP,
        PULLBUFFERSTART,
        PULLBUFFERSTOP,
    }

    /**
     * mLoopLogReporter is a field initializer, so it already exists when this body runs; the
     * reporter is configured and enabled here but only begins when startPullWatch is called.
     */
    public IjkPlayerLogHelper(Context context, IMediaPlayer mp, int interval, int count, MediaReportLogManager.LogUploadCallBack logUploadCallBack) {
        this.mMediaPlayer = mp;
        this.mInterval = interval;
        this.mCount = count;
        mLoopLogReporter.setEnable(true);
        mLoopLogReporter.setRecordInterval(mInterval);
        mLoopLogReporter.setReportCount(mCount);
        mContext = context;
        MediaReportLogManager.getInstance().updataLogUploadCallBack(logUploadCallBack);
        mNetUtil = new NetUtil(mContext);
    }

    /**
     * Like every player-stat getter below, this returns 0 instead of calling the native player
     * when mMediaPlayer is null (after release) or is another IMediaPlayer type.
     */
    final float getVideoOutputFrames() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFrames();
    }

    final float getVideoDecodeFrames() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getVideoDecodeFrames();
    }

    private float getConnetTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getConnetTimes();
    }

    private float getFirstVRenderTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstVRenderTimes();
    }

    private float getFirstARenderTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstARenderTimes();
    }

    private float getFirstAPacketTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstAPacketTimes();
    }

    private float getFirstVPacketTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstVPacketTimes();
    }

    private float getFirstIFrameTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstIFrameTimes();
    }

    private float getFirstAFrameTimes() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getFirstAFrameTimes();
    }

    final long getAudioDecoderSize() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getAudioDecoderSize();
    }

    final long getAudioRenderSize() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getAudioRenderSize();
    }

    final long getVideoCachedDuration() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getVideoCachedDuration();
    }

    final long getAudioCachedDuration() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getAudioCachedDuration();
    }

    final long getVideoReadSize() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getVideoReadSize();
    }

    private long getMetaSystemTime() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getMetaSystemTime();
    }

    final long getAudioReadSize() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getAudioReadSize();
    }

    final long getReadByte() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getReadByte();
    }

    private long getStreamCount() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getStreamCount();
    }

    final long getDelayTime() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getDelayTime();
    }

    final float getAudioSampleRate() {
        if (mMediaPlayer == null || !(mMediaPlayer instanceof IjkMediaPlayer)) {
            return 0;
        }
        return ((IjkMediaPlayer) mMediaPlayer).getAudioSampleRate();
    }
    /**
     * Converts available system memory from bytes to MiB with integer division, e.g. 1,610,612,736
     * / 1,048,576 = 1536; any failure, including a null context after release, yields 0.
     */
    final long getAvailMemory(){
        try {
            ActivityManager am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem/(1024*1024);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Stores the start time that logBufferInitStop subtracts from.
     */
    public void logBufferInitStart() {
        mBufferInitTime = System.currentTimeMillis();
        String item = MediaReportLogManager.getInstance().makeLogItem(mBufferInitTime);
        MediaReportLogManager.getInstance().playbackReportLog("v2.bufferInitStart", mRoomID, mSessionTime, item, mProvider);
    }

    public void logBufferInitStop() {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds since logBufferInitStart, e.g. start 1000 and stop 1450 give 450;
        // without a prior start the base is 0, so the value equals the current time.
        String item = MediaReportLogManager.getInstance().makeLogItem(now, now - mBufferInitTime);
        MediaReportLogManager.getInstance().playbackReportLog("v2.bufferInitStop", mRoomID, mSessionTime, item, mProvider);
    }

    public void logBufferStart() {
        // Saved so logBufferStop can report this start timestamp and the stall's length.
        mBufferlingTime = System.currentTimeMillis();
        String item = MediaReportLogManager.getInstance().makeLogItem(mBufferlingTime, getVideoCachedDuration());

        MediaReportLogManager.getInstance().playbackReportLog("v2.bufferStart", mRoomID, mSessionTime, item, mProvider);
    }

    public void logBufferStop() {
        long now = System.currentTimeMillis();
        // The item carries the stall's start time rather than now, followed by its duration and
        // the current video cache.
        String item = MediaReportLogManager.getInstance().makeLogItem(mBufferlingTime, now - mBufferlingTime, getVideoCachedDuration());
        MediaReportLogManager.getInstance().playbackReportLog("v2.bufferStop", mRoomID, mSessionTime, item, mProvider);
    }

    public void logFastStart() {
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis());
        MediaReportLogManager.getInstance().playbackReportLog("v2.fastStart", mRoomID, mSessionTime, item, mProvider);
    }

    public void logFastStop() {
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis());
        MediaReportLogManager.getInstance().playbackReportLog("v2.fastStop", mRoomID, mSessionTime, item, mProvider);
    }

    public void logDropFrameStart() {
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis());
        MediaReportLogManager.getInstance().playbackReportLog("v2.dropFrameStart", mRoomID, mSessionTime, item, mProvider);
    }

    public void logDropFrameStop() {
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis());
        MediaReportLogManager.getInstance().playbackReportLog("v2.dropFrameStop", mRoomID, mSessionTime, item, mProvider);
    }

    /**
     * Repeated calls while already watching are ignored, so the reporter is never started twice.
     */
    public void startPullWatch() {
        if (mLogWatchStatus == logStatus.STARTWATCH) {
            return;
        }

        mLoopLogReporter.start();
        mLogWatchStatus = logStatus.STARTWATCH;
    }

    public void stopPullWatch() {
        if (mLogWatchStatus == logStatus.STOPWATCH) {
            return;
        }

        mLoopLogReporter.stop();
        mLogWatchStatus = logStatus.STOPWATCH;
    }

    /**
     * The reporter is stopped before the shared manager it reports through is released; clearing
     * the player afterwards makes the getters return 0 and makes onReport skip sending.
     */
    public void release() {
        stopPullWatch();
        MediaReportLogManager.getInstance().release();
        if (mNetUtil != null) {
            mNetUtil.release();
            mNetUtil = null;
        }
        mContext = null;
        mMediaPlayer = null;
    }

    public void logPullInit(String netIP) {
        // A null or empty address is sent as "0"; this event goes through reportLog with "nonconf"
        // instead of playbackReportLog.
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis(), TextUtils.isEmpty(netIP) ? "0" : netIP);
        MediaReportLogManager.getInstance().reportLog("v2.pullInit", mRoomID, mSessionTime, item, mProvider, "nonconf");
    }

    /**
     * Returns null when there is no IjkMediaPlayer, including after release; both detect loggers
     * check for this.
     */
    public pullDetect[] getPullDetectStatus() {
        if (mMediaPlayer instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).getPullDetectStatus();
        } else {
            return null;
        }
    }

    private long mBufferInitTime;
    private long mBufferlingTime;
    /**
     * Each last* field holds a counter's value from the previous record, so every record reports
     * growth over one interval; records wait in the inherited reportLogs list until onReport sends
     * them.
     */
    protected LoopLogReporter mLoopLogReporter = new LoopLogReporter() {
        long lastReadByte;
        long lastVideoReadSize;
        long lastAudioReadSize;
        float lastVideoDecodeFrames;
        long lastAudioDecoderSize;
        float lastVideoOutputFrames;
        long lastAudioRenderSize;

        @Override
        public void onRecord() {
            // Each cumulative counter is read once, so the same value is used for the delta and
            // stored as the next baseline, e.g. a previous read byte count of 50,000 and a current
            // one of 80,000 record 30,000.
            long curReadByte = getReadByte();
            long curVideoReadSize = getVideoReadSize();
            long curAudioReadSize = getAudioReadSize();
            float curVideoDecodeFrames = getVideoDecodeFrames();
            long curAudioDecoderSize = getAudioDecoderSize();
            float curVideoOutputFrames = getVideoOutputFrames();
            long curAudioRenderSize = getAudioRenderSize();

            // Per-interval deltas since the previous record, plus current cache, memory, delay and sample rate
            String log = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis(),
                    curReadByte - lastReadByte, curVideoReadSize - lastVideoReadSize, curAudioReadSize - lastAudioReadSize,
                    getVideoCachedDuration(), getAudioCachedDuration(), curVideoDecodeFrames - lastVideoDecodeFrames,
                    curAudioDecoderSize - lastAudioDecoderSize, curVideoOutputFrames - lastVideoOutputFrames, curAudioRenderSize - lastAudioRenderSize, 0, getAvailMemory(),
                    0, 0, 0, getDelayTime(), getAudioSampleRate());
            MDLog.d(TAG, "onRecord:" + log);
            reportLogs.add(log);

            // Saving the current values as baselines makes the next record a delta; on the first
            // record after a start or stop the baselines are 0, so the deltas equal the full
            // totals.
            lastReadByte = curReadByte;
            lastVideoReadSize = curVideoReadSize;
            lastAudioReadSize = curAudioReadSize;
            lastVideoDecodeFrames = curVideoDecodeFrames;
            lastAudioDecoderSize = curAudioDecoderSize;
            lastVideoOutputFrames = curVideoOutputFrames;
            lastAudioRenderSize = curAudioRenderSize;
            super.onRecord();
        }

        @Override
        public void onReport() {
            // Nothing is sent when no records are queued or after release; in the release case the
            // queued records stay in the list.
            if (reportLogs.size() == 0 || mMediaPlayer == null) {
                return;
            }
            StringBuilder sb = new StringBuilder();
            // Records are joined in recorded order into one pullWatch payload, and the list is
            // cleared only after copying, so each record is sent exactly once.
            for (int i = 0; i < reportLogs.size(); ++i) {
                sb.append(reportLogs.get(i));
            }

            reportLogs.clear();
            MediaReportLogManager.getInstance().reportLog("v2.pullWatch", mRoomID, mSessionTime, sb.toString(), mProvider, "");
        }

        @Override
        public void stop() {
            // Zeroing the baselines after stopping makes the next watch session start its deltas
            // from zero.
            super.stop();
            lastReadByte = 0;
            lastVideoReadSize = 0;
            lastAudioReadSize = 0;
            lastVideoDecodeFrames = 0;
            lastAudioDecoderSize = 0;
            lastVideoOutputFrames = 0;
            lastAudioRenderSize = 0;
        }
    };

    public void logPullStart(String param) {
        // Only one start is logged until logPullStop changes the status, which makes start and
        // stop alternate.
        if (mLogPullStatus == logStatus.PULLSTART) {
            return;
        }

        // Base time for the duration that logPullStop reports.
        pulllStartTime = System.currentTimeMillis();

        String curNetType;
        if (mNetUtil.isWifi()) {
            curNetType = "wifi";
        } else {
            curNetType = "other";
        }
        // Gathers the connection and first-packet, first-frame and first-render timings that the
        // native player has measured at this point, plus the server address and network type.
        String playParam = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis(), mMediaPlayer.getServerIpAddr(), curNetType, getMetaSystemTime(), getConnetTimes(), getFirstVPacketTimes(), getFirstAPacketTimes(), getFirstIFrameTimes(), getFirstAFrameTimes(), getFirstVRenderTimes(), getFirstARenderTimes(), getStreamCount(), param);
        MediaReportLogManager.getInstance().playbackReportLog("v2.pullStart", mRoomID, mSessionTime, playParam, mProvider);

        mLogPullStatus = logStatus.PULLSTART;
    }

    public void logPullPrepared() {
        String item = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis(), getReadByte());
        MediaReportLogManager.getInstance().playbackReportLog("v2.pullPrepared", mRoomID, mSessionTime, item, mProvider);
    }

    public void logPullStop(int back, String errorCode) {
        // A stop following a start is always reported; further stops without a new start are
        // dropped.
        if (mLogPullStatus == logStatus.PULLSTOP) {
            return;
        }

        // The duration comes from calcDuration using the time of the last logPullStart.
        String playParam = MediaReportLogManager.getInstance().makeLogItem(System.currentTimeMillis(), back, MediaReportLogManager.calcDuration(System.currentTimeMillis(), pulllStartTime), mMediaPlayer.getServerIpAddr(), errorCode);
        MediaReportLogManager.getInstance().playbackReportLog("v2.pullStop", mRoomID, mSessionTime, playParam, mProvider);
        mLogPullStatus = logStatus.PULLSTOP;
    }

    /**
     * Has no repeat guard, unlike logPullDetect; it sends one item per detect record, or an empty
     * payload when none are available.
     */
    public void logPullSeek() {
        pullDetect[] accDetectIps = getPullDetectStatus();
        StringBuilder sb = new StringBuilder();

        if (accDetectIps != null) {
            for (pullDetect detect : accDetectIps) {
                // The player-wide first I-frame time is appended to every detect record, so all
                // items share that value.
                sb.append(MediaReportLogManager.getInstance().makeLogItem(detect.timestamp, detect.unixErrno, detect.dnsTime, detect.tcpConnectTime, detect.httpTime, detect.httpResponseCode, detect.firstPacketTime, getFirstIFrameTimes(), detect.url, detect.cdnIp, detect.ffmpegErrno));
            }
        }

        MediaReportLogManager.getInstance().playbackReportLog("v2.pullSeek", mRoomID, mSessionTime, sb.toString(), mProvider);
    }

    public void logPullDetect() {
        // Nothing in this class resets this status, so the detect event is sent at most once per
        // helper.
        if (mLogPullDetectStatus == logStatus.PULLDETECT) {
            return;
        }

        pullDetect[] accDetectIps = getPullDetectStatus();
        StringBuilder sb = new StringBuilder();

        if (accDetectIps != null) {
            for (pullDetect detect : accDetectIps) {
                sb.append(MediaReportLogManager.getInstance().makeLogItem(detect.timestamp, detect.unixErrno, detect.dnsTime, detect.tcpConnectTime, detect.httpTime, detect.httpResponseCode, detect.firstPacketTime, getFirstIFrameTimes(), detect.url, detect.cdnIp, detect.ffmpegErrno));
            }
        }

        MediaReportLogManager.getInstance().playbackReportLog("v2.pullDetect", mRoomID, mSessionTime, sb.toString(), mProvider);
        mLogPullDetectStatus = logStatus.PULLDETECT;
    }
}
