/*
 * Callback interface that passes an IMediaPlayer's prepare, completion, buffering progress, size
 * change, info, seek-complete and codec-change events to the listener.
 */
package tv.danmaku.ijk.media.player;

/**
 * Ijk回调接口
 */

public interface OnPlayerStateCallback {
    void onPrepared(IMediaPlayer miJKMediaPlayer);

    void onCompletion(IMediaPlayer miJKMediaPlayer);

    void onBufferingUpdate(IMediaPlayer miJKMediaPlayer, int loadRate);

    void onVideoSizeChanged(IMediaPlayer miJKMediaPlayer, int videoWidth, int videoHeight, int sarNum, int sarDen);

    boolean onInfo(IMediaPlayer mp, int what, int extra);

    void onSeekComplete(IMediaPlayer miJKMediaPlayer);

    void onVideoMediacodecChanged(IMediaPlayer miJKMediaPlayer, int videoMediacodec);
}
