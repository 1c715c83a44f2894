/*
 * Receives the pipeline's FPS updates, logs only some of them using the manager's shared fpsFrames
 * counter, and passes every update on to the manager's fpsListener when one is set.
 */
package com.dorviria.pipline;

import com.dorviria.pipline.report.PipelineLogger;

class FpsReporter implements MomoPipeline.FpsListener {
    final CodecFilterManager manager;

    FpsReporter(CodecFilterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFpsInfoChange(Pipeline pipeline, final int fps, final int renderUse, final int codecUse, final int extraUse) {
        // The counter starts at 0 and is increased after this check, so the first log comes on the
        // eleventh update and then every tenth update after that.
        if (manager.fpsFrames == 10) {
            PipelineLogger.getInstance().debug("MomoPipelineImpl", "######onFpsInfoChange FPS:" + fps + ",renderUse:" + renderUse + ",codecUse:" + codecUse);
            manager.fpsFrames = 0;
        }
        manager.fpsFrames++;

        if (manager.fpsListener != null) {
            manager.fpsListener.onFpsInfoChange(pipeline, fps, renderUse, codecUse, extraUse);
        }
    }
}
