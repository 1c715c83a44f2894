// Stand-in for the ijkplayer (momoplayer) IMediaPlayer interface and its listeners, with the members the preview screens use.
package tv.danmaku.ijk.media.momoplayer;

public interface IMediaPlayer {

    void start();

    void seekTo(long msec);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
