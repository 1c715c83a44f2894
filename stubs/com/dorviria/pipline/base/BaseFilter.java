// Stand-in for the streaming engine's encode filter base: no GL; a filter that keeps its record
// parameters and scale factor, and is set up anew on its next frame after reInitialize.
package com.dorviria.pipline.base;

import com.dorviria.pipline.config.RecordParameters;

import project.android.imageprocessing.filter.BasicFilter;

public abstract class BaseFilter extends BasicFilter {
    protected RecordParameters parameters;
    protected float scaleFactor = 1.0f;

    public void setParameters(RecordParameters parameters) {
        this.parameters = parameters;
    }

    public RecordParameters getParameters() {
        return parameters;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void reInitialize() {
        destroy();
    }
}
