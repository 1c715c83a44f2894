// Stand-in for the editing engine's timeline settings: the segments played, the effects and their items.
package com.talvetra.moment.mediautils.config;

import java.util.List;

public class TimelineConfig {
    private final List<Segment> segments;
    private final List<Effect> effects;
    private final List<EffectItem> effectItems;

    public TimelineConfig(List<Segment> segments, List<Effect> effects, List<EffectItem> effectItems) {
        this.segments = segments;
        this.effects = effects;
        this.effectItems = effectItems;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public List<EffectItem> getEffectItems() {
        return effectItems;
    }
}
