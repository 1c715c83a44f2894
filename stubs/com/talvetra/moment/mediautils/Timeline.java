// Stand-in for the editing engine's timeline: keeps the effects and the current play position.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.mediautils.config.Effect;

import java.util.List;

public class Timeline {
    private List<Effect> effects;
    private volatile long positionUs;

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setPosition(long positionUs) {
        this.positionUs = positionUs;
    }

    public long getCurrentPosition() {
        return positionUs;
    }

    public void reset() {
        positionUs = 0;
    }

    public void release() {
        effects = null;
        positionUs = 0;
    }
}
