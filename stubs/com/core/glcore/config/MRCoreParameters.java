// Stand-in for the camera SDK's core video parameters: a plain data holder.
package com.core.glcore.config;

public class MRCoreParameters {
    public int videoWidth;
    public int videoHeight;
    public int visualWidth;
    public int visualHeight;
    public int encodeWidth;
    public int encodeHeight;
    public int previewVideoWidth;
    public int previewVideoHeight;
    public int videoBitrate;
    public int videoFPS;
    public int videoGopSize;
    public int videoRotation;
    public int previewBufferSize;
}
