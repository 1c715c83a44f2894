// Stand-in for the renderer SDK's filter group under its obfuscated name (kept as the app uses it):
// a GroupFilter that also takes the float-texture switch.
package project.android.imageprocessing.b;

import project.android.imageprocessing.filter.GroupFilter;

public class e_2 extends GroupFilter {
    private boolean floatTexture;

    public void setFloatTexture(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }
}
