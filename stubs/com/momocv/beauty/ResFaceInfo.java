// Stand-in for the native face-rotation SDK's restore result: a plain data holder.
package com.momocv.beauty;

import com.momocv.SingleFaceInfo;

public class ResFaceInfo {
    public SingleFaceInfo SingleFacesAttr_;
}
