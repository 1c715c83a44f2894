// Stand-in for the streaming engine's control node type.
package com.dorviria.pipline.core.control;

public interface ControlNode {
}
