// Stand-in for the pipeline SDK's audio recorder: no microphone. Prepared and started, it records silence and
// hands nothing on; stopping runs the stop callback.
package com.dorviria.pipline.input.audio;


public class AudioRecorderWrapper {

    /** Called when the recorder stops on its own. */
    public interface a_2 {
        void a();
    }

    private com.dorviria.pipline.e.a.a_2.a_3 frameListener;
    private a_2 stopCallback;
    private boolean prepared;
    private boolean running;

    /** Sets the audio frame listener (null clears it). */
    public void a(com.dorviria.pipline.e.a.a_2.a_3 listener) {
        frameListener = listener;
    }

    public void a(a_2 callback) {
        stopCallback = callback;
    }

    /** Prepares recording with the source name, sample rate, bit depth, channel config and buffer size. */
    public boolean a(String source, int sampleRate, int bits, int channelConfig, int bufferSize) {
        prepared = sampleRate > 0 && bufferSize > 0;
        return prepared;
    }

    /** Starts recording. */
    public void a() {
        running = prepared;
    }

    /** Stops recording. */
    public void b() {
        running = false;
        frameListener = null;
    }

    public boolean isRunning() {
        return running;
    }
}
