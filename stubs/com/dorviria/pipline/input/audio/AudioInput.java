// Stand-in for the pipeline SDK's audio input: only the listener type that sees each block of recorded frames.
package com.dorviria.pipline.input.audio;

import com.talvetra.baseutil.SavedFrames;

public class AudioInput {

    /** Sees each block of recorded audio frames and returns the frames to pass on. */
    public interface OnAudioFrameAvailableListener {
        SavedFrames onAudioFrameAvailable(SavedFrames frames);
    }
}
