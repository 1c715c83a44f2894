// Stand-in for the renderer SDK's pixellate filter (obfuscated name kept as the app uses it): keeps
// the pixel size and aspect ratio; no GL, so frames pass through.
package project.android.imageprocessing.b.d;

import project.android.imageprocessing.filter.BasicFilter;

public class n extends BasicFilter {
    private final float fractionalWidthOfPixel;
    private final float aspectRatio;

    public n(float fractionalWidthOfPixel, float aspectRatio) {
        this.fractionalWidthOfPixel = fractionalWidthOfPixel;
        this.aspectRatio = aspectRatio;
    }
}
