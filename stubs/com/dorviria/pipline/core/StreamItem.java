// Stand-in for the streaming engine's stream item: an output stream with its encode filter.
package com.dorviria.pipline.core;

import com.dorviria.pipline.base.BaseFilter;

public interface StreamItem {
    BaseFilter getEncodeFilter();

    boolean isDirectRender();

    int getResourceType();

    void stop();
}
