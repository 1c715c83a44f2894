// Stand-in for the moment engine's timeline segment (a clip of one file, in ms).
package com.talvetra.moment.mediautils.cmds;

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
