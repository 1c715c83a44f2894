// Stand-in for the streaming engine's reconnectable node: one that can be reset after a failed connection.
package com.dorviria.pipline.core;

public interface ReconnectableNode {
    void reset();

    /** Told of each reconnect attempt, counted from 1, and the node making it. */
    interface ReconnectListener {
        void onReconnectAttempt(int attempt, Object node);
    }
}
