// Stand-in for the pipeline SDK's record parameters: a plain settings holder on the core video parameters.
package com.dorviria.pipline.config;

import com.core.glcore.config.MRCoreParameters;

public class RecordParameters extends MRCoreParameters {
    public int frameRate;
    public float scaleRatio;
    public float scaleFactor;
    public int targetWidth;
    public int targetHeight;
    public int ExternEncodeWidth;
    public int ExternEncodeHeight;
    public boolean useDefaultEncodeSize;
    public boolean directRender;
    public boolean rotated;
    public int outputMode;
    /** The decode mode (a RecordController.DecodeMode); null is hard decoding. */
    public Enum<?> decodeMode;
    public boolean mEnableExternStreamMode;
    /** Audio bit depth. */
    public int h = 16;
    public int audioRecoderSampleRate = 44100;
    public int audioRecoderChannelConfig = 1;
    public int audioBitrate = 128000;
}
