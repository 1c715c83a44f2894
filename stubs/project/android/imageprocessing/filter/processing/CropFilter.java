// Stand-in for the renderer SDK's crop filter: keeps the crop region (normalized corners); no GL,
// so frames pass through.
package project.android.imageprocessing.filter.processing;

import project.android.imageprocessing.filter.BasicFilter;

public class CropFilter extends BasicFilter {
    protected float x1;
    protected float y1;
    protected float x2;
    protected float y2;

    public CropFilter(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
