// Stand-in for the streaming engine's reconnect callback type a record input keeps.
package com.dorviria.pipline.core.callback;

public interface ReconnectableCallback {
}
