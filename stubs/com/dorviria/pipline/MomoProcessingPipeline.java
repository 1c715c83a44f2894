// Stand-in for the SDK's camera processing pipeline: only the listener types the app hands to it.
package com.dorviria.pipline;

public class MomoProcessingPipeline {

    /** Frame-rate reports of the render (and codec) side. */
    public interface OnFPSRateListener {
        default void onRate(float fps) {
        }

        default void onFpsInfoChange(MomoSurfaceRender render, int renderFps, int renderTime, int codeTime, int codeFps) {
        }
    }

    /** Render-side events of the pipeline. */
    public interface RenderListener {
        /** The render has been released. */
        default void b() {
        }

        default void onError(String error) {
        }

        default void onRecordStart() {
        }

        default void onFpsInfoChange(MomoSurfaceRender render, int renderFps, int renderTime, int codeTime, int codeFps) {
        }
    }
}
