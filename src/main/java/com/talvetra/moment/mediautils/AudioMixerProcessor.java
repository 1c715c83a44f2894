/*
 * Mixes a background audio track into each 16-bit PCM frame that passes through processFrame.
 * prepare or prepareRange opens the source in a looping AudioMixer, using the inherited sample
 * rate, channel count and sample bits. Each frame is copied into outBuffer, and an equal number of
 * background bytes is read into auxBuffer. The two are weighted by volume and secondVolume,
 * clipped, and put back on the packet. release drops the mixer, and setRange and reset reopen the
 * stored sourcePath, so prepare or prepareRange must have run before them.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;
import com.core.glcore.util.Log4Cam;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioMixerProcessor extends FrameProcessor {
    private String tag = "AudioMixerProcessor";
    private ByteBuffer outBuffer;
    private ByteBuffer auxBuffer;
    /**
     * 主音量
     */
    private float volume = 1.8f;
    /**
     * 副音量
     */
    private float secondVolume = 0.4f;
    private AudioMixer mixer;
    private String sourcePath;
    /**
     * Guards opening and releasing the mixer. processFrame locks on the instance, which opening
     * and releasing also hold.
     */
    private Object lock = new Object();
    private long startMs = 0;
    private long endMs = 0;
    /**
     * Scratch arrays reused across frames by mixBuffers; they only grow, when a frame needs more
     * bytes than they hold.
     */
    byte[] mixBufferA;
    byte[] mixBufferB;

    public AudioMixerProcessor() {
        mixer = new AudioMixer();
    }

    /**
     * Opens the whole file with no time range; the mixer is recreated if release has nulled it.
     */
    public synchronized boolean prepare(String path) {
        synchronized (lock) {
            sourcePath = path;
            if (mixer == null) {
                mixer = new AudioMixer();
            }
            mixer.setLoop(true);
            mixer.setAudioFormat(sampleRate, channelCount, sampleBits);
            boolean res = mixer.open(path);
            // The mixer is started only after a successful open; on failure it stays open-less and
            // false is returned.
            if (res) {
                mixer.start();
            }
            return res;
        }
    }

    public synchronized boolean prepareRange(String path, long start, long end) {
        synchronized (lock) {
            sourcePath = path;
            startMs = start;
            endMs = end;
            if (mixer == null) {
                mixer = new AudioMixer();
            }
            // The mixer takes a start and a length, so end minus start is passed; start 2000 and
            // end 5000 give a 3000 ms window.
            mixer.setTimeRange(start, end - start);
            mixer.setLoop(true);
            mixer.setAudioFormat(sampleRate, channelCount, sampleBits);
            boolean res = mixer.open(path);
            if (res) {
                mixer.start();
            }
            return res;
        }
    }

    /**
     * Reads len little-endian 16-bit samples, so bytes must hold at least 2 * len entries; bytes
     * E8 03 give 1000.
     */
    private short[] bytesToShorts(byte[] bytes, int len) {
        short result[] = new short[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) ((bytes[i * 2] & 0xff) | (bytes[i * 2 + 1] & 0xff) << 8);
        }
        return result;
    }

    private byte[] shortToBytes(short i) {
        byte[] bytes = new byte[2];
        for (int k = 0; k < bytes.length; k++) {
            // offset is always 0, so byte k takes bits k*8 upward, which makes the output
            // little-endian like the input.
            int offset = bytes.length - 2;
            bytes[k] = (byte) (i >>> (offset + k) * 8 & 0xff);
        }
        return bytes;
    }

    /**
     * Like mixBuffers, but it scales a by volume and b by secondVolume, overwrites a in place, and
     * copies the result into a fresh buffer.
     */
    private ByteBuffer mixByteArrays(byte[] a, byte[] b, int len) {
        if (a == null || b == null || 0 == len) {
            return null;
        }
        ByteBuffer fin = ByteBuffer.allocate(len);
        fin.clear();
        Log4Cam.e("AudioProcess", "normalize_mix:");
        for (int i = 0; i < len / 2; i++) {
            int start = i * 2;
            short res = (short) ((b[start] & 0xff) | (b[start + 1] << 8 & 0xff00));
            short fi = (short) ((a[start] & 0xff) | (a[start + 1] << 8 & 0xff00));

            int mixed = (int) (res * secondVolume) + (int) (fi * volume);
            short len_ret = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
            a[i * 2 + 1] = (byte) (char) ((len_ret >> 8) & 0xff);
            a[i * 2] = (byte) (char) ((len_ret & 0xff));
        }
        fin.put(a);
        fin.rewind();
        return fin;
    }

    // Mixes little-endian 16-bit PCM samples of b into a, weighted by volume and secondVolume.
    private ByteBuffer mixBuffers(ByteBuffer a, ByteBuffer b, int len) {
        if (a == null || b == null || 0 == len) {
            return null;
        }
        if (mixBufferA == null) {
            mixBufferA = new byte[len];
        } else if (mixBufferA.length < len) {
            mixBufferA = new byte[len];
        }
        if (mixBufferB == null) {
            mixBufferB = new byte[len];
        } else if (mixBufferB.length < len) {
            mixBufferB = new byte[len];
        }

        byte[] res = mixBufferA;
        byte[] fi = mixBufferB;
        a.get(res, 0, len);
        b.get(fi, 0, len);

        for (int i = 0; i < len / 2; i++) {
            int start = i * 2;
            // Low byte first: E8 03 decodes to 1000, and the high byte keeps its sign, so 18 FC
            // gives -1000.
            short am = (short) ((res[start] & 0xff) | (res[start + 1] << 8 & 0xff00));
            short bm = (short) ((fi[start] & 0xff) | (fi[start + 1] << 8 & 0xff00));
            // Scaling is done in int. With volume 1.8, a sample of 1000 becomes 1800, and 20000
            // goes beyond the short range and is clipped.
            int mixed = (int) (am * volume) + (int) (bm * secondVolume);
            // The sum is clipped the same way. 1800 plus 400 (1000 * 0.4) gives 2200.
            short len_ret = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
            // Writing back into res keeps the little-endian order that was used when decoding.
            res[i * 2 + 1] = (byte) (char) ((len_ret >> 8) & 0xff);
            res[i * 2] = (byte) (char) ((len_ret & 0xff));
        }
        a.clear();
        // a was cleared first so res is written from position 0; rewind then leaves the mixed data
        // ready to read.
        a.put(res);
        a.rewind();
        return a;
    }

    @Override
    public synchronized PacketData processFrame(PacketData data, int len, long pts) {
        if (outBuffer == null || len > outBuffer.capacity()) {
            outBuffer = ByteBuffer.allocate(len);
        }
        if (auxBuffer == null || len > auxBuffer.capacity()) {
            auxBuffer = ByteBuffer.allocate(len);
        }
        ByteBuffer buf = data.getFrameBuffer();
        byte[] res = outBuffer.array();
        // The frame is read from position 0 whatever its current position is.
        buf.position(0);
        buf.get(res, 0, len);
        // With no mixer, auxBuffer is zeroed so no background is mixed in.
        if (mixer != null) {
            mixer.readFrame(auxBuffer, len);
        } else {
            Arrays.fill(auxBuffer.array(), 0, len, (byte) 0);
        }
        auxBuffer.position(0);
        outBuffer.position(0);
        mixBuffers(outBuffer, auxBuffer, len);
        // The packet now points at outBuffer, which is reused for the next frame, so its contents
        // are overwritten then.
        data.setFrameBuffer(outBuffer);
        return data;
    }

    public void setVolumes(float myVol, float bgVol) {
        volume = myVol;
        secondVolume = bgVol;
    }

    public void setVolume(float myVol) {
        volume = myVol;
    }

    public void setSecondVolume(float bgVol) {
        secondVolume = bgVol;
    }

    @Override
    public synchronized void release() {
        synchronized (lock) {
            if (mixer != null) {
                mixer.release();
                mixer = null;
            }
        }
    }

    /**
     * release and prepareRange each take the locks, but this method does not hold them across both
     * calls, so a frame processed in between mixes silence.
     */
    public boolean setRange(long start, long stop) {
        release();
        return prepareRange(sourcePath, start, stop);
    }

    @Override
    public synchronized boolean reset() {
        release();
        return prepareRange(sourcePath, startMs, endMs);
    }

    private void consumeShorts(short first, short second, short third) {
        int value = first;
    }
}
