/*
 * Filter group that combines a plain input filter with a supplied overlay filter through a
 * two-input filter. Both feed blendFilter, registered at locations 0 and 1, and blendFilter
 * outputs to the group itself; both feeds are registered as initial filters and blendFilter as the
 * terminal one.
 */
package com.dorviria.pipline.filter;

import android.graphics.PointF;

import project.android.imageprocessing.a.j;
import project.android.imageprocessing.a.m;
import project.android.imageprocessing.b.b.s;
import project.android.imageprocessing.b.e_2;

public class OverlayFilterGroup extends e_2 {
    private m blendFilter;
    private j overlayFilter;

    public OverlayFilterGroup(j filter) {
        this.overlayFilter = filter;
        s inputFilter = new s();
        this.blendFilter = new m();
        inputFilter.addTarget(this.blendFilter);
        filter.addTarget(this.blendFilter);
        // inputFilter takes location 0 and the supplied filter location 1, so this order decides
        // which source occupies each input.
        this.blendFilter.registerFilterLocation(inputFilter, 0);
        this.blendFilter.registerFilterLocation(filter, 1);
        this.blendFilter.addTarget(this);
        this.registerInitialFilter(inputFilter);
        this.registerInitialFilter(filter);
        this.registerTerminalFilter(this.blendFilter);
    }

    /**
     * Position updates go to the wrapped overlay filter; with a null overlay they are ignored.
     */
    public void setOverlayPosition(float left, float top, PointF point, float rotation) {
        if (this.overlayFilter != null) {
            this.overlayFilter.setOverlayPosition(left, top, point, rotation);
        }
    }

    @Override
    public String toString() {
        return this.overlayFilter != null ? this.overlayFilter.toString() : super.toString();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.overlayFilter.destroy();
        this.blendFilter.destroy();
    }

    @Override
    public void releaseFrameBuffer() {
        super.releaseFrameBuffer();
        if (this.overlayFilter != null) {
            this.overlayFilter.releaseFrameBuffer();
        }

        if (this.blendFilter != null) {
            this.blendFilter.releaseFrameBuffer();
        }

    }
}
