// Stand-in for the streaming engine's pusher: only its listener type.
package com.dorviria.pipline.push;

public class Pusher {

    public interface Listener {
    }
}
