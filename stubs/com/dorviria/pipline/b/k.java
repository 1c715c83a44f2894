// Stand-in for the pipeline SDK's hardware encoder filter (obfuscated name kept as the app uses it): see MediaCodecFilter.
package com.dorviria.pipline.b;

import android.content.Context;

import com.dorviria.pipline.codec.MediaCodecFilter;

public class k extends MediaCodecFilter {

    public k(Context context) {
    }
}
