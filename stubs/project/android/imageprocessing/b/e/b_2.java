// Stand-in for the renderer SDK's one-direction blur pass (obfuscated name kept as the app uses it):
// keeps the texel offset; no GL, so frames pass through.
package project.android.imageprocessing.b.e;

import project.android.imageprocessing.filter.BasicFilter;

public class b_2 extends BasicFilter {
    private float texelWidth;
    private float texelHeight;

    /** Sets the texel offset of the pass. */
    public void a(float texelWidth, float texelHeight) {
        this.texelWidth = texelWidth;
        this.texelHeight = texelHeight;
    }
}
