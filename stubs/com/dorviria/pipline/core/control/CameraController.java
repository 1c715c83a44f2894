// Stand-in for the streaming engine's camera controller type.
package com.dorviria.pipline.core.control;

public interface CameraController {
}
