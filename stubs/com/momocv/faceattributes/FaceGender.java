// Stand-in for the native gender classifier: no native model runs here. It gives no estimate unless a
// test hands it one with setGender(...) for the faces that follow.
package com.momocv.faceattributes;

import com.momocv.MMFrame;
import com.momocv.SingleModelProcessor;

public class FaceGender extends SingleModelProcessor {
    private static volatile Integer nextGender;

    /** Test hook: the gender state every following ProcessFrame reports for a face (null: no estimate). */
    public static void setGender(Integer gender) {
        nextGender = gender;
    }

    public boolean ProcessFrame(MMFrame frame, FaceGenderParams params, FaceGenderInfo info) {
        Integer gender = nextGender;
        if (!loaded || frame == null || params == null || params.coord_96pt_ == null || info == null || gender == null) {
            return false;
        }
        info.ret_state_ = gender;
        return true;
    }
}
