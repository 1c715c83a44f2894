// Stand-in for the editing engine's effect item: it holds nothing here, so release has nothing to let go.
package com.talvetra.moment.mediautils.config;

public class EffectItem {

    public void release() {
    }
}
