// Stand-in for the editing engine's source map: the opened sources by path, with the time range
// (in µs, end -1 for the whole source) each one plays.
package com.talvetra.moment.mediautils;

import java.util.LinkedHashMap;
import java.util.Map;

public class SourceMap {
    private final Map<String, MediaSource> sources = new LinkedHashMap<>();
    private final Map<String, long[]> ranges = new LinkedHashMap<>();

    public synchronized void addSource(String path, MediaSource source) {
        sources.put(path, source);
    }

    public synchronized Map<String, MediaSource> getSources() {
        return sources;
    }

    public synchronized void setRange(String path, long startUs, long endUs) {
        ranges.put(path, new long[]{startUs, endUs});
    }

    /** Drops the ranges; the opened sources stay for reuse. */
    public synchronized void reset() {
        ranges.clear();
    }

    public synchronized void release() {
        ranges.clear();
        sources.clear();
    }
}
