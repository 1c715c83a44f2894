// Stand-in for the renderer SDK's overlay blend (obfuscated name kept as the app uses it): a
// two-input filter; no GL, so the base frame passes.
package project.android.imageprocessing.a;

import project.android.imageprocessing.filter.MultiInputFilter;

public class m extends MultiInputFilter {
    public m() {
        super(2);
    }
}
