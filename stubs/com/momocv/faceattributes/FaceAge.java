// Stand-in for the native age estimator: no native model runs here. It gives no estimate unless a
// test hands it one with setAge(...) for the faces that follow.
package com.momocv.faceattributes;

import com.momocv.MMFrame;
import com.momocv.SingleModelProcessor;

public class FaceAge extends SingleModelProcessor {
    private static volatile Integer nextAge;

    /** Test hook: the age every following ProcessFrame reports for a face (null: no estimate). */
    public static void setAge(Integer age) {
        nextAge = age;
    }

    public boolean ProcessFrame(MMFrame frame, FaceAgeParams params, FaceAgeInfo info) {
        Integer age = nextAge;
        if (!loaded || frame == null || params == null || params.coord_96pt_ == null || info == null || age == null) {
            return false;
        }
        info.ret_age_ = age;
        return true;
    }
}
