// Stand-in for the editing engine's timeline segment in its config package: the same clip as cmds.Segment (a source path and the part of it played, in ms).
package com.talvetra.moment.mediautils.config;

public class Segment extends com.talvetra.moment.mediautils.cmds.Segment {

    public Segment(String path, long startMs, long endMs) {
        super(path, startMs, endMs);
    }
}
