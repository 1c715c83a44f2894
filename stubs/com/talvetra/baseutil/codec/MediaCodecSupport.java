// Stand-in for the base utilities' codec check: asks the device's codec list which MIME types it can encode or decode.
package com.talvetra.baseutil.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Asks the device's codec list which MIME types it can encode or decode.
 */
public class MediaCodecSupport {

    public static boolean isSupported(boolean encoder, String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
