// Stand-in for the editing engine's background audio track: a file, the part of it played (ms) and its volume.
package com.talvetra.moment.mediautils.config;

public class AudioTrack {
    private final String path;
    private final long startTime;
    private final long endTime;
    private final float volume;

    public AudioTrack(String path, long startTime, long endTime, float volume) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = endTime;
        this.volume = volume;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getVolume() {
        return volume;
    }
}
