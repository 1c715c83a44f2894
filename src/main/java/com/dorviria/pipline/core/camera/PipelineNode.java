/*
 * Minimal node contract: attach to a Pipeline, take a texture id, expose an output filter.
 */
package com.dorviria.pipline.core.camera;

import com.dorviria.pipline.Pipeline;

public interface PipelineNode {

    void setPipeline(Pipeline pipeline);

    void setTextureId(int textureId);

    project.android.imageprocessing.d.b_2 getOutputFilter();

}
