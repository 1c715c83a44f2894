// Stand-in for ijkplayer's native IjkMediaPlayer: the native engine is not rebuilt, so its stream statistics are not gathered and read as zero (no probes, no server address).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {

    @Override
    public String getServerIpAddr() {
        return "";
    }

    /**
     * Always an empty array in this stub, so any loop over the probe records runs zero times.
     */
    public pullDetect[] getPullDetectStatus() {
        return new pullDetect[0];
    }

    public float getVideoOutputFrames() {
        return 0;
    }

    public float getVideoDecodeFrames() {
        return 0;
    }

    public float getConnetTimes() {
        return 0;
    }

    public float getFirstVRenderTimes() {
        return 0;
    }

    public float getFirstARenderTimes() {
        return 0;
    }

    public float getFirstAPacketTimes() {
        return 0;
    }

    public float getFirstVPacketTimes() {
        return 0;
    }

    public float getFirstIFrameTimes() {
        return 0;
    }

    public float getFirstAFrameTimes() {
        return 0;
    }

    public float getAudioSampleRate() {
        return 0;
    }

    public long getAudioDecoderSize() {
        return 0;
    }

    public long getAudioRenderSize() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoReadSize() {
        return 0;
    }

    public long getAudioReadSize() {
        return 0;
    }

    public long getMetaSystemTime() {
        return 0;
    }

    public long getReadByte() {
        return 0;
    }

    public long getStreamCount() {
        return 0;
    }

    public long getDelayTime() {
        return 0;
    }
}
