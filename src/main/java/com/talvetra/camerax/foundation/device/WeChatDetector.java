package com.talvetra.camerax.foundation.device;

import android.content.Context;

/** Whether WeChat is on the phone (the settings show the WeChat login row only then). */
public class WeChatDetector {

    private WeChatDetector() {
    }

    public static boolean isWeChatInstalled(Context context) {
        return AppDetector.isPackageInstalled(context, "com.tencent.mm");
    }
}
