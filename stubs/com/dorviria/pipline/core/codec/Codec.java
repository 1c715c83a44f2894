// Stand-in for the streaming engine's codec: started and stopped with the pipeline it works for.
package com.dorviria.pipline.core.codec;

import com.dorviria.pipline.MomoPipeline;

public interface Codec {
    void setPipeline(MomoPipeline pipeline);

    void start();

    void stop();

    boolean isStarted();
}
