// Stand-in for the streaming engine's record input contract: what a record controller calls on its inputs.
package com.dorviria.pipline.core;

import com.dorviria.pipline.core.callback.ReconnectableCallback;

public interface RecordStateHandler {
    void setCallback(ReconnectableCallback callback);

    void stopRecord();

    void setTimeOffset(long timeOffset);

    long getTimeOffset();

    int getStatus();

    boolean isCompleted();

    enum RecordState {
        STOP
    }
}
