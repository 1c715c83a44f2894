// Stand-in for the pipeline SDK's video encoder filter: no codec. It takes frames like any filter, reports the
// start of a recording to its start callback, and keeps the settings it is given.
package com.dorviria.pipline.codec;

import project.android.imageprocessing.filter.BasicFilter;

public class MediaCodecFilter extends BasicFilter {

    /** Told of each step of a recording: its start, each recorded frame, its stop and its failures. */
    public interface OnRecordStateListener {
        void onRecordStart(long timeStamp);

        void onRecord(long timeStamp);

        void onRecordStop();

        void onError(Exception e);

        void onRecordStopFail(Exception e);
    }

    /** Called once the encoder has started. */
    public interface b_2 {
        void a();
    }

    private volatile b_2 startCallback;
    private volatile boolean recording;
    protected int setting;
    protected float latitude;
    protected float longitude;

    /** Sets the start callback (null clears it); set while recording, it is called at once. */
    public void a(b_2 callback) {
        startCallback = callback;
        if (recording && callback != null) {
            callback.a();
        }
    }

    /** Sets an encoder setting (the rotation or bit rate the app hands in). */
    public void c(int value) {
        setting = value;
    }

    /** Sets the location written into the video. */
    public void a(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Takes one audio frame. */
    public void a(byte[] frame) {
    }

    /** Whether the encoder records without audio: it takes audio frames, so false. */
    public boolean u() {
        return false;
    }

    public void startRecording() {
        recording = true;
        b_2 callback = startCallback;
        if (callback != null) {
            callback.a();
        }
    }

    public void stopRecording() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Releases the encoder. */
    public void b() {
        recording = false;
        startCallback = null;
    }
}
