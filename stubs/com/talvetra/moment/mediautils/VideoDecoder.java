// Stand-in for the editing engine's video decoder: no decoding; opening reads the file's size,
// rotation and duration from its metadata.
package com.talvetra.moment.mediautils;

import android.media.MediaMetadataRetriever;

import com.core.glcore.gl.EGL14Wrapper;

import java.io.File;

public class VideoDecoder implements MediaSource {
    private int sampleRate;
    private int sampleBits;
    private int channelCount;
    private EGL14Wrapper egl;
    /** The engine's info listener. */
    private Object infoListener;
    private boolean loop;
    private int width;
    private int height;
    private int rotation;
    private long durationUs;

    public void setAudioParams(int sampleRate, int sampleBits, int channelCount) {
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
        this.channelCount = channelCount;
    }

    public void setEglWrapper(EGL14Wrapper egl) {
        this.egl = egl;
    }

    public void setInfoListener(Object listener) {
        infoListener = listener;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** False when the file is missing or its metadata has no video size. */
    public boolean open(String path, int format) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationUs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
            return width > 0 && height > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            retriever.release();
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
