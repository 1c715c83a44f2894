// Stand-in for the streaming engine's push-statistics reporter base: a record session that builds
// its start, watch and stop reports through the subclass and hands each to the report listener.
package com.dorviria.pipline.report;

import com.dorviria.pipline.PipelineInterfaces;
import com.dorviria.pipline.core.control.PushSessionInfo;
import com.dorviria.pipline.core.record.RecordInput;
import com.dorviria.pipline.core.record.RecordSession;
import com.dorviria.pipline.core.record.RecordWatcher;

public abstract class BasePushReporter implements RecordSession, PipelineInterfaces.StateCallback,
        PipelineInterfaces.ErrorCallback, PipelineInterfaces.EventCallback {

    /** Gives the stream's figures the reports carry and takes each report built. */
    public interface Listener {
        String getSdkVersion();

        String getDeviceModel();

        String getOsVersion();

        String getClientIp();

        long getDuration();

        void onReport(String event, String params);
    }

    protected String watchEvent;
    protected String pullWatchEvent;
    protected String startEvent;
    protected String stopEvent;
    protected String bitrateChangeEvent;
    /** The live id reported when the session names none: the stream's location. */
    protected String defaultLiveId;
    protected Listener streamConfig;
    protected PushSessionInfo activeSession;
    protected RecordInput input;
    protected RecordWatcher watcher;
    protected int frameRate;
    protected int quality;
    private boolean started;

    protected BasePushReporter(String url) {
        defaultLiveId = url;
    }

    protected abstract String buildStartPushParams(Object session);

    protected abstract String buildWatchParams(Object session);

    protected abstract String buildStopParams(Object session, int code);

    protected boolean isVaild(Object value) {
        return value != null;
    }

    public void resetCounters(PushSessionInfo sessionInfo) {
        activeSession = sessionInfo;
    }

    @Override
    public void setSessionInfo(PushSessionInfo info) {
        activeSession = info;
    }

    @Override
    public void setInput(RecordInput input) {
        this.input = input;
    }

    @Override
    public void setWatcher(RecordWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void setReportListener(Listener listener) {
        streamConfig = listener;
    }

    @Override
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** Starts counting anew and sends the start report; a session already started is left as it is. */
    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        resetCounters(activeSession);
        report(startEvent, buildStartPushParams(activeSession));
    }

    @Override
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        report(stopEvent, buildStopParams(activeSession, 0));
    }

    /** Each push event is a statistics tick: it sends a watch report. */
    @Override
    public void onPushEvent(int what, int what2, Object obj) {
        report(watchEvent, buildWatchParams(activeSession));
    }

    protected void report(String event, String params) {
        PipelineLogger.getInstance().debug("pushstat", event + " " + params);
        if (streamConfig != null) {
            streamConfig.onReport(event, params);
        }
    }
}
