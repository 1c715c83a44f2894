// Stand-in for the streaming engine's media encoder: only its callback type.
package com.dorviria.pipline.encoder.codec;

public class MediaEncoder {

    public interface Callback {
    }
}
