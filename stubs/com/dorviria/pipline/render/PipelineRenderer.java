// Stand-in for the streaming engine's pipeline renderer: no GL; a filter that hands frames on to its
// targets, direct targets included.
package com.dorviria.pipline.render;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.g;

public class PipelineRenderer extends BasicFilter {

    /** A target drawn without this renderer's processing: with no processing here, a plain target. */
    public void addDirectTarget(g target) {
        addTarget(target);
    }
}
