// Stand-in for the pipeline SDK's audio encoder: no codec; it keeps its listener and whether it was stopped.
package com.dorviria.pipline.input.audio;

public class AudioEncoder {

    /** Told of the encoder's output (the app only ever clears it). */
    public interface EncoderListener {
    }

    private EncoderListener listener;
    private boolean stopped;

    /** Sets the listener (null clears it). */
    public void setEncoderListener(EncoderListener listener) {
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    /** Stops the encoder and drops its listener. */
    public void release() {
        stop();
        listener = null;
    }
}
