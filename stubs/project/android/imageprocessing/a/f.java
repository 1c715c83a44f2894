// Stand-in for the renderer SDK's animation overlay filter (obfuscated name kept as the app uses it):
// no GL, so frames pass through; f(boolean) switches the overlay on or off.
package project.android.imageprocessing.a;

import project.android.imageprocessing.filter.BasicFilter;

public class f extends BasicFilter {
    private boolean enabled;

    public void f(boolean enabled) {
        this.enabled = enabled;
    }
}
