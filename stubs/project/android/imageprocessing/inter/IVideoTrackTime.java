// Stand-in for the renderer SDK's video-time interface.
package project.android.imageprocessing.inter;

public interface IVideoTrackTime {
    void setTimeStamp(long ms);
}
