// Stand-in for the editing engine's background-track reader: no decoder. It reads the opened file as
// raw 16-bit PCM in the format set (a WAV file's 44-byte header is skipped), within the time range
// set, from its start again when looping; past the end without looping it gives silence.
package com.talvetra.moment.mediautils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class AudioMixer {
    private static final int WAV_HEADER = 44;

    private RandomAccessFile file;
    private boolean loop;
    private int sampleRate = 44100;
    private int channelCount = 1;
    private int sampleBits = 16;
    private long startMs;
    private long lengthMs = -1;
    private long dataStart;
    private long dataEnd;
    private boolean started;

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAudioFormat(int sampleRate, int channelCount, int sampleBits) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.sampleBits = sampleBits;
    }

    /** From startMs, lengthMs long (a length of 0 or less: to the end). */
    public void setTimeRange(long startMs, long lengthMs) {
        this.startMs = startMs;
        this.lengthMs = lengthMs;
    }

    /** False when the file is missing or holds no samples in the range. */
    public synchronized boolean open(String path) {
        release();
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        try {
            file = new RandomAccessFile(path, "r");
            byte[] head = new byte[4];
            long base = file.length() >= WAV_HEADER && file.read(head) == 4 && "RIFF".equals(new String(head, "US-ASCII")) ? WAV_HEADER : 0;
            long bytesPerMs = Math.max(1, (long) sampleRate * channelCount * (sampleBits / 8) / 1000);
            int frame = Math.max(1, channelCount * (sampleBits / 8));
            dataStart = Math.min(file.length(), base + startMs * bytesPerMs / frame * frame);
            dataEnd = lengthMs > 0 ? Math.min(file.length(), dataStart + lengthMs * bytesPerMs / frame * frame) : file.length();
            file.seek(dataStart);
            if (dataEnd <= dataStart) {
                release();
                return false;
            }
            return true;
        } catch (IOException e) {
            release();
            return false;
        }
    }

    public synchronized void start() {
        started = file != null;
    }

    /** Reads len bytes into out from its start; what is not read is silence. */
    public synchronized void readFrame(ByteBuffer out, int len) {
        byte[] dst = out.array();
        int offset = out.arrayOffset();
        int done = 0;
        try {
            while (started && done < len) {
                long pos = file.getFilePointer();
                if (pos >= dataEnd) {
                    if (!loop) {
                        break;
                    }
                    file.seek(dataStart);
                    continue;
                }
                int n = file.read(dst, offset + done, (int) Math.min(len - done, dataEnd - pos));
                if (n <= 0) {
                    break;
                }
                done += n;
            }
        } catch (IOException e) {
            started = false;
        }
        for (int i = done; i < len; i++) {
            dst[offset + i] = 0;
        }
    }

    public synchronized void release() {
        started = false;
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
