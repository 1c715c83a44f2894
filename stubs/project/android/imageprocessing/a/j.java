// Stand-in for the renderer SDK's overlay source filter (obfuscated name kept as the app uses it):
// keeps the overlay position; no GL, so frames pass through.
package project.android.imageprocessing.a;

import android.graphics.PointF;

import project.android.imageprocessing.filter.BasicFilter;

public class j extends BasicFilter {
    private float left;
    private float top;
    private PointF point;
    private float rotation;

    public void setOverlayPosition(float left, float top, PointF point, float rotation) {
        this.left = left;
        this.top = top;
        this.point = point;
        this.rotation = rotation;
    }
}
