// Stand-in for the native face-rotation SDK's restore input: a plain data holder.
package com.momocv.beauty;

import com.momocv.SingleFaceInfo;

public class ResFaceParams {
    public SingleFaceInfo SingleFacesGroup;
}
