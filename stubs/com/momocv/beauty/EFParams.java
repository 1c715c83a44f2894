// Stand-in for the native face-rotation SDK's per-face estimate: a plain data holder.
package com.momocv.beauty;

public class EFParams {
    public float EFRollDeg;
    public float[] EFRect;
}
