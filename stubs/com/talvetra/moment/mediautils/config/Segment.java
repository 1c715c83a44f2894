// Stand-in for the editing engine's timeline segment: a source path and the part of it played, in ms.
package com.talvetra.moment.mediautils.config;

public class Segment {
    private final String path;
    private final long startMs;
    private final long endMs;

    public Segment(String path, long startMs, long endMs) {
        this.path = path;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    public String getPath() {
        return path;
    }

    public long getStartMs() {
        return startMs;
    }

    public long getEndMs() {
        return endMs;
    }
}
