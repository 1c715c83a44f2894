// Stand-in for the renderer SDK's normal blend: a two-input filter; no GL, so the base frame passes.
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.MultiInputFilter;

public class NormalBlendFilter extends MultiInputFilter {
    public NormalBlendFilter() {
        super(2);
    }
}
