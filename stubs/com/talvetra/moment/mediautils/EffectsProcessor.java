// Stand-in for the editing engine's audio effects processor: no effects are applied; it keeps the
// effects it is given and hands each frame on unchanged.
package com.talvetra.moment.mediautils;

import com.talvetra.moment.mediautils.config.Effect;

import java.util.List;

public class EffectsProcessor extends FrameProcessor {
    private List<Effect> effects;

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void init() {
    }
}
