/*
 * Relays the pipeline's frame-rate reports to the recorder's render listener unchanged, carrying
 * the render surface, the render rate and time, and the encode rate and time.
 */
package com.talvetra.camerax.media

import com.core.glcore.config.MRConfig
import com.dorviria.pipline.MomoProcessingPipeline
import com.dorviria.pipline.MomoSurfaceRender
import com.dorviria.pipline.config.RecordParameters

class RenderFpsListener(
    private val camRecorder: CamRecorderImpl,
    private val pipelineConfig: RecordParameters,
    private val mrConfig: MRConfig
) : MomoProcessingPipeline.OnFPSRateListener {

    override fun onFpsInfoChange(
        render: MomoSurfaceRender,
        renderFps: Int,
        renderTime: Int,
        codeTime: Int,
        codeFps: Int
    ) {
        // The values pass on in the order they arrive, and with no renderListener set the report
        // is dropped.
        camRecorder.renderListener?.onFpsInfoChange(
            render,
            renderFps,
            renderTime,
            codeTime,
            codeFps
        )
    }
}
