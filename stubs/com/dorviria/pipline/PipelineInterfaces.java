// Stand-in for the streaming engine's pipeline interfaces: the controller type and the push callbacks a recorder calls.
package com.dorviria.pipline;

public class PipelineInterfaces {

    public interface Controller {
    }

    public interface StateCallback {
        void onPushStateChange(int what, int what2, Object obj);
    }

    public interface ErrorCallback {
        void onPushError(int what, int what2, Object obj);
    }

    public interface EventCallback {
        void onPushEvent(int what, int what2, Object obj);
    }
}
