// Stand-in for ijkplayer's per-address pull probe record, with the fields the log helper reads.
package tv.danmaku.ijk.media.player;

public class pullDetect {
    public long timestamp;
    public int unixErrno;
    public long dnsTime;
    public long tcpConnectTime;
    public long httpTime;
    public int httpResponseCode;
    public long firstPacketTime;
    public String url;
    public String cdnIp;
    public int ffmpegErrno;
}
