// Stand-in for the native face-rotation SDK's input: a plain data holder.
package com.momocv.beauty;

public class EstFaceParams {
    public int image_width_;
    public int image_height_;
    public int rotate_degree_;
    public int restore_degree_;
    public EFParams EFParamsGroup;
}
