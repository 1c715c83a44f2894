// Stand-in for the camera SDK's decoded image holder: RGBA bytes and their size.
package com.core.glcore.cv;

public class MMFrameInfo {
    public int width;
    public int height;
    public byte[] dataPtr;
}
