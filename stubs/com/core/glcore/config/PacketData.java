// Stand-in for the camera SDK's encoded-packet holder: a byte buffer plus its buffer info.
package com.core.glcore.config;

import java.nio.ByteBuffer;

public class PacketData {
    private ByteBuffer frameBuffer;
    private int size;
    private int offset;
    private int flags;
    private long presentationTimeUs;
    private int type;

    public PacketData(int length) {
        frameBuffer = ByteBuffer.allocate(length);
    }

    public ByteBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public void setFrameBuffer(ByteBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public void setBuffInfo(int size, int offset, int flags, long presentationTimeUs, int type) {
        this.size = size;
        this.offset = offset;
        this.flags = flags;
        this.presentationTimeUs = presentationTimeUs;
        this.type = type;
    }
}
