// Stand-in for the moment engine's video re-encoder (decode, run the filters, encode): it hands the
// timeline's input file on to the output path unchanged and reports the progress.
package com.talvetra.moment.recorder;

import android.app.Activity;

import com.core.glcore.config.MRConfig;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.mediautils.cmds.EffectModel;
import com.talvetra.moment.mediautils.cmds.Segment;
import com.talvetra.moment.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

public class MomoProcess {

    private final MRConfig config;
    private final List<BasicFilter> filters = new ArrayList<>();
    private MRecorderActions.OnProcessProgressListener listener;
    private EffectModel model;
    private String destPath;
    private boolean prepared;
    private boolean paused;
    private boolean stopped;

    public MomoProcess(MRConfig config) {
        this.config = config;
    }

    public void setOnProcessProgressListener(MRecorderActions.OnProcessProgressListener listener) {
        this.listener = listener;
    }

    public void prepare(Activity activity, EffectModel model, String destPath, boolean mute) {
        this.model = model;
        this.destPath = destPath;
        prepared = model != null && model.getTimeline() != null
                && model.getTimeline().getSegments() != null && !model.getTimeline().getSegments().isEmpty();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void addFilter(BasicFilter filter) {
        if (filter != null) filters.add(filter);
    }

    public void setFilterInputSecondary(BasicFilter filter) {
        filters.remove(filter);
    }

    public void start(boolean mute) {
        if (!prepared || paused || stopped) {
            return;
        }
        List<Segment> segments = model.getTimeline().getSegments();
        try {
            FileUtil.copyFile(new File(segments.get(0).getPath()), new File(destPath));
        } catch (IOException e) {
            return;
        }
        if (listener != null) {
            listener.onProcessProgress(1f);
            listener.onProcessFinished();
        }
    }

    public void pauseThread() {
        paused = true;
    }

    public void stopThread() {
        stopped = true;
    }

    public void release() {
        filters.clear();
        prepared = false;
    }
}
