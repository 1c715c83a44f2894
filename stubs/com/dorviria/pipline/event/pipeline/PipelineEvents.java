// Stand-in for the streaming engine's pipeline events: only the listener type the pipeline keeps.
package com.dorviria.pipline.event.pipeline;

public class PipelineEvents {

    public interface Listener {
    }
}
