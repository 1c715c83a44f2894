// Stand-in for the streaming engine's controller callback type.
package com.dorviria.pipline.core.callback;

public interface ControllerCallback {
}
