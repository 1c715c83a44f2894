// Stand-in for the moment engine's timeline (the ordered segments to process).
package com.talvetra.moment.mediautils.cmds;

import java.util.List;

public class TimelineConfig {

    private List<Segment> segments;

    public List<Segment> getSegments() {
        return segments;
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }
}
