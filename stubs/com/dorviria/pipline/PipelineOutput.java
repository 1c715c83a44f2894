// Stand-in for the streaming engine's pipeline output: only the listener and filter types a controller takes.
package com.dorviria.pipline;

public class PipelineOutput {

    public interface Listener {
    }

    public interface Filter {
    }
}
