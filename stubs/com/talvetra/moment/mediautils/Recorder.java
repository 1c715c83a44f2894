// Stand-in for the editing engine's recorder: no encoder. Prepared, it opens the output file and
// writes each packet it is given there unchanged; released, it closes the file and tells its
// listener the recording is finished.
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Recorder {
    public static final int DEFAULT_ENCODE_METHOD = 0;

    public interface Listener {
        void onFinish();
    }

    private String outputPath;
    private int width;
    private int height;
    private int fps;
    private int bitrate;
    private int gopSize;
    private int rotation;
    private int encodeMethod;
    private int sampleRate;
    private int sampleBits;
    private int channelCount;
    private int bufferSize;
    private int frameSize;
    private boolean hardwareEncoder;
    /** The engine's info listener. */
    private Object infoListener;
    private Listener listener;
    private OutputStream out;

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setVideoParams(int width, int height, int fps, int bitrate, int gopSize, int rotation, int encodeMethod) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.gopSize = gopSize;
        this.rotation = rotation;
        this.encodeMethod = encodeMethod;
    }

    public void setAudioParams(int sampleRate, int sampleBits, int channelCount, int bufferSize, int frameSize) {
        this.sampleRate = sampleRate;
        this.sampleBits = sampleBits;
        this.channelCount = channelCount;
        this.bufferSize = bufferSize;
        this.frameSize = frameSize;
    }

    public void setInfoListener(Object listener) {
        infoListener = listener;
    }

    public void enableHardwareEncoder() {
        hardwareEncoder = true;
    }

    public void setRecorderListener(Listener listener) {
        this.listener = listener;
    }

    /** False when the output file can't be opened. */
    public synchronized boolean prepare() {
        if (outputPath == null) {
            return false;
        }
        try {
            out = new FileOutputStream(outputPath);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the dispatcher's frames go to. */
    public Recorder getInput() {
        return this;
    }

    public synchronized void writePacket(PacketData data) {
        if (out == null) {
            return;
        }
        ByteBuffer buffer = data.getFrameBuffer();
        try {
            out.write(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
        } catch (IOException e) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }

    public void release() {
        Listener l;
        synchronized (this) {
            if (out == null) {
                return;
            }
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
            l = listener;
        }
        if (l != null) {
            l.onFinish();
        }
    }
}
