/*
 * Maps a pair of codes (what, extra) to one small error number, logging the pair first; a what
 * that matches no branch gives 0.
 */
package com.dorviria.pipline.report;

import com.core.glcore.util.Log4Cam;

public class ErrorCodeParser {

    public static int parseErrorCode(int what, int extra) {
        Log4Cam.e("parseErrorCode what：" + what + "；extra：" + extra);
        // these codes pass the extra value through unchanged
        if (what == 0x1100 || what == 0x1101) {
            return extra;
        }
        int error = 0;
        // Any what with both the 0x100 and 0x001 bits set lands here and gives at least 1; for
        // example 0x3101 with extra 5 matches neither inner case, so error stays 0 and is raised
        // to 1.
        if ((what & 0x101) == 0x101) {
            if (what == 0x3101) {
                if (extra == 1) {
                    error = 11;
                } else if (extra == 12 || extra == 13) {
                    error = 12;
                }
            }
            if (what == 0x2101) {
                error = 10;
            }
            if (error == 0) {
                error = 1;
            }
        } else if (0x4100 == what) {
            error = 2;
        } else if (0x9100 == what) {
            error = 3;
        } else if (0x5100 == what) {
            if (extra == 0) {
                error = 5;
            } else {
                error = 4;
            }
        } else if (what == 0x2100) {
            if (extra == -1) {
                error = 7;
            } else {
                error = 9;
            }
        }
        return error;
    }

}
