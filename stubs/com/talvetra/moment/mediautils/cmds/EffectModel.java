// Stand-in for the moment engine's process command (the timeline to render).
package com.talvetra.moment.mediautils.cmds;

public class EffectModel {

    private TimelineConfig timeline;

    public TimelineConfig getTimeline() {
        return timeline;
    }

    public void setTimeline(TimelineConfig timeline) {
        this.timeline = timeline;
    }
}
