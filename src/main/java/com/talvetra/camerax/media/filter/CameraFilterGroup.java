/*
 * Builds a graph of filters around a camera frame. normalFilter fans the frame out to a
 * quarter-size ColorFilter and ScaledBlurGroup, whose outputs BlendFilter combines. That result
 * feeds ToneFilter and SharpenFilter, with SharpenFilter also feeding BlurGroup, and all three
 * merge in ColorBalanceFilter. ColorAdjustFilter then joins that with the original frame at full
 * size and sends the output to this group. The graph is built from the first frame with a nonzero
 * size and resized whenever the frame size changes.
 */
package com.talvetra.camerax.media.filter;

import com.dorviria.mcamera.mask.NormalFilter;

import project.android.imageprocessing.b.e_2;
import project.android.imageprocessing.d.b_2;

/**
 * 相机滤镜集合
 */
public class CameraFilterGroup extends e_2 {
    /**
     * Only set at the end of the first successful setup and never cleared, so initFilters runs at
     * most once per instance.
     */
    private boolean initialized = false;
    NormalFilter normalFilter;
    ScaledBlurGroup blurGroup;
    ColorFilter colorFilter;
    BlendFilter blendFilter;
    ToneFilter smoothFilter;
    SharpenFilter sharpenFilter;
    BlurGroup blurFilter;
    ColorBalanceFilter toneFilter;
    ColorAdjustFilter outputFilter;

    /**
     * Full frame size the graph was last built or resized for; both start at zero.
     */
    int width;
    int height;

    // Intermediate passes run at a quarter of the source resolution.
    private void initFilters(int width,int height) {
        this.width = width;
        this.height = height;
        normalFilter=new NormalFilter ();

        // Integer division: a 1280x720 frame gives 320x180 here, and a dimension below 4 becomes
        // 0.
        colorFilter = new ColorFilter (this.width/4,this.height/4);

        blurGroup = new ScaledBlurGroup (this.width/4,this.height/4);

        blendFilter = new BlendFilter();

        smoothFilter = new ToneFilter (this.width/4,this.height/4);

        sharpenFilter = new SharpenFilter(this.width/4,this.height/4);

        blurFilter=new BlurGroup (this.width/4,this.height/4);

        toneFilter = new ColorBalanceFilter ();
        toneFilter.setChannelWeights(0.8f,0.6f,1.4f);

        outputFilter=new ColorAdjustFilter ();
        outputFilter.setChannelScale(1.0f, 1.0f, 1.0f);
        outputFilter.setChannelGain(1.0f, 1.0f, 1.0f);
        outputFilter.setChannelOffset(0.0f, 0.0f, 0.0f);
        // Only the output stage runs at full frame size.
        outputFilter.setRenderSize(this.width,this.height);

        normalFilter.addTarget(colorFilter);
        normalFilter.addTarget(blurGroup);
        colorFilter.addTarget(blendFilter);
        blurGroup.addTarget(blendFilter);
        // colorFilter and blurGroup are given explicit input positions 0 and 1 on blendFilter.
        blendFilter.registerFilterLocation(colorFilter,0);
        blendFilter.registerFilterLocation(blurGroup,1);
        blendFilter.addTarget(smoothFilter);
        blendFilter.addTarget(sharpenFilter);
        sharpenFilter.addTarget(blurFilter);
        smoothFilter.addTarget(toneFilter);
        sharpenFilter.addTarget(toneFilter);
        blurFilter.addTarget(toneFilter);
        toneFilter.registerFilterLocation(smoothFilter);
        toneFilter.registerFilterLocation(sharpenFilter);
        toneFilter.registerFilterLocation(blurFilter);
        normalFilter.addTarget(outputFilter);
        toneFilter.addTarget(outputFilter);
        // Both the unfiltered frame and the balanced result reach outputFilter, registered first
        // and second.
        outputFilter.registerFilterLocation(normalFilter);
        outputFilter.registerFilterLocation(toneFilter);
        // Because outputFilter is the terminal filter, frames it sends back here skip the setup
        // branch in newTextureReady.
        outputFilter.addTarget(this);

        registerInitialFilter(normalFilter);
        registerFilter(colorFilter);
        registerFilter(blurGroup);
        registerFilter(blendFilter);
        registerFilter(smoothFilter);
        registerFilter(sharpenFilter);
        registerFilter(blurFilter);
        registerFilter(toneFilter);
        registerTerminalFilter(outputFilter);
    }

    /**
     * The null checks matter when newTextureReady calls this before the graph exists. That happens
     * for a frame with one zero dimension whose other dimension differs from the stored size.
     */
    private void resizeFilters(int width,int height){
        this.width=width;
        this.height=height;
        if(colorFilter!=null) colorFilter.setRenderSize(this.width/4,this.height/4);
        if(blurGroup!=null) blurGroup.setRenderSize(this.width/4,this.height/4);
        if(smoothFilter!=null) smoothFilter.setFrameSize(this.width/4,this.height/4);
        if(sharpenFilter!=null) sharpenFilter.setFrameSize(this.width/4,this.height/4);
        // BlurGroup takes its size through setBlurSize rather than a render size.
        if(blurFilter!=null) blurFilter.setBlurSize(this.width/4,this.height/4);
        if(outputFilter!=null) {
            outputFilter.setRenderSize(this.width,this.height);
        }
    }

    // The filter chain is built lazily from the first non-empty input frame
    // and resized whenever the input dimensions change.
    @Override
    public void newTextureReady(int texture, b_2 source, boolean updateTargets) {
        // Frames returning from outputFilter are excluded, so setup and resizing react only to
        // incoming frames.
        if (!getTerminalFilters().contains(source)) {
            if(!initialized && source != null && source.getWidth() != 0 && source.getHeight() != 0) {
                initFilters(source.getWidth(),source.getHeight());
                initialized = true;
            }
            // Right after initialization the sizes match and nothing happens. If the stored size
            // is 1280x720 and a 720x1280 frame arrives, the intermediates become 180x320 and the
            // output 720x1280.
            if(source.getWidth()!=width||source.getHeight()!=height){
                resizeFilters(source.getWidth(),source.getHeight());
            }
        }
        // Every frame, including those from the terminal filter, continues to the superclass.
        super.newTextureReady(texture, source, updateTargets);
    }
}
