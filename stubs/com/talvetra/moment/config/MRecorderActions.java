// Stand-in for the moment engine's recorder action callbacks (video process/merge progress).
package com.talvetra.moment.config;

public interface MRecorderActions {

    interface OnProcessProgressListener {
        void onProcessProgress(float progress);

        void onProcessFinished();
    }
}
