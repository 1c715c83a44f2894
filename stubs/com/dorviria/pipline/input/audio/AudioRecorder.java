// Stand-in for the pipeline SDK's audio recorder: only the listener type told of a recording failure.
package com.dorviria.pipline.input.audio;

public class AudioRecorder {

    /** Told when the microphone recording fails. */
    public interface OnAudioRecordExpListener {
        void onAudioRecordExp(Exception exception);
    }
}
