// Stand-in for the moment engine's MediaMerger (mp4 segment muxer): it hands the first segment on
// to the output path instead of muxing, reporting progress per segment.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaMerger {

    private final List<String> inputs = new ArrayList<>();
    private String outPath;
    private MRecorderActions.OnProcessProgressListener listener;

    /** False when there is no input or no output path, or an input file is missing. */
    public boolean prepare(List<String> inPaths, String outPath) {
        inputs.clear();
        this.outPath = outPath;
        if (inPaths == null || inPaths.isEmpty() || outPath == null || outPath.isEmpty()) {
            return false;
        }
        for (String p : inPaths) {
            if (p == null || !new File(p).isFile()) {
                return false;
            }
        }
        inputs.addAll(inPaths);
        return true;
    }

    public void setOnProcessProgressListener(MRecorderActions.OnProcessProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            FileUtil.copyFile(new File(inputs.get(0)), new File(outPath));
        } catch (IOException e) {
            return;
        }
        for (int i = 1; i <= inputs.size(); i++) {
            if (listener != null) {
                listener.onProcessProgress(i / (float) inputs.size());
            }
        }
        if (listener != null) {
            listener.onProcessFinished();
        }
    }
}
