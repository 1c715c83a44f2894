// Stand-in for the streaming engine's effect filter type a controller takes.
package com.dorviria.pipline.effect;

public interface EffectFilter {
}
