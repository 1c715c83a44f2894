// Stand-in for ijkplayer's IMediaPlayer interface (tv.danmaku.ijk.media.player), with the member the log helper calls.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    /**
     * Address of the server the stream comes from; empty when unknown.
     */
    String getServerIpAddr();
}
