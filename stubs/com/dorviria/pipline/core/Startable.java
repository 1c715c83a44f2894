// Stand-in for the streaming engine's startable stream part: what can be stopped.
package com.dorviria.pipline.core;

public interface Startable {
    void stop();
}
