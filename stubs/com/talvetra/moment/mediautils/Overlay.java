// Stand-in for the editing engine's file overlay: nothing is drawn over the frames; it keeps its
// input, output and progress listener and hands each frame on unchanged.
package com.talvetra.moment.mediautils;

public class Overlay extends FrameProcessor {
    private String inputPath;
    private String outputFolder;
    private int startIndex;
    /** The engine's progress listener. */
    private Object listener;

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setProgressListener(Object listener) {
        this.listener = listener;
    }

    public void setOutput(String outputFolder, int startIndex) {
        this.outputFolder = outputFolder;
        this.startIndex = startIndex;
    }
}
