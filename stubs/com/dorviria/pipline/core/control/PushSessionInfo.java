// Stand-in for the streaming engine's push session: the figures of a live push the statistics report.
package com.dorviria.pipline.core.control;

public interface PushSessionInfo {
    String getLiveId();

    String getStatusCode();

    int getVideoBitrate();

    int getVideoWidth();

    int getVideoHeight();

    int getFrameRate();

    int getAudioSampleRate();

    int getAudioChannels();

    int getAudioBitrate();

    long getVideoFrameCount();

    long getAudioFrameCount();

    long getVideoBytes();

    long getAudioBytes();

    long getTotalBytes();

    long getDroppedVideoFrames();

    long getDroppedAudioFrames();

    long getRemainingTime();

    long getConnectTime();

    int getCurrentBitrate();

    int getRealVideoBitrate();

    float getFps();

    long getCacheSize();

    long getDelay();

    String getServerAddress();

    int getNetworkType();

    long getRtt();

    long getEncodeCost();

    long getRenderCost();

    long getCaptureCost();

    long getSendCost();

    int getQueueSize();

    String getEncoderName();

    float getCpuUsage();

    long getMemoryUsage();

    int getEncodeWidth();

    int getEncodeHeight();

    int getRetryCount();

    int getReconnectCount();

    long getSendTimeout();

    float getPacketLoss();
}
