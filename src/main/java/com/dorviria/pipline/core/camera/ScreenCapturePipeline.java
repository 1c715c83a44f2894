/*
 * Pipeline node started plainly, or with a MediaProjection plus either a result code or
 * RecordParameters.
 */
package com.dorviria.pipline.core.camera;

import android.media.projection.MediaProjection;

import com.dorviria.pipline.config.RecordParameters;

public interface ScreenCapturePipeline extends PipelineNode {
    void start();

    void startCapture(int resultCode, MediaProjection projection);

    void startCaptureWithParams(RecordParameters parameters, MediaProjection projection);
}
