// Stand-in for the native vision SDK's image frame: a plain data holder, no native memory.
package com.momocv;

public class MMFrame {
    public byte[] data_ptr_;
    public int data_len_;
    public int width_;
    public int height_;
    public int step_;
    public int format_;
}
