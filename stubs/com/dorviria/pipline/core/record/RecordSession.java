// Stand-in for the streaming engine's record session: one per stream, started and stopped with it.
package com.dorviria.pipline.core.record;

import com.dorviria.pipline.core.control.PushSessionInfo;
import com.dorviria.pipline.report.BasePushReporter;

public interface RecordSession {
    void setSessionInfo(PushSessionInfo info);

    void setInput(RecordInput input);

    void setWatcher(RecordWatcher watcher);

    void setReportListener(BasePushReporter.Listener listener);

    void setFrameRate(int frameRate);

    void setQuality(int quality);

    void start();

    void stop();
}
