// Stand-in for the streaming engine's node handler type.
package com.dorviria.pipline.core.control;

public interface NodeHandler {
}
