/*
 * Renders video frames from a SurfaceTexture through an Encoder filter group, then draws the
 * result to a window surface. initialize creates an offscreen EGL context that shares sharedEgl's
 * context. createScreenEgl can then build a screen context on setSurface's surface, sharing that
 * offscreen context. drawFrame renders into the offscreen context and then presents through the
 * screen context. Any exception is reported to errorListener as the negated errorCode.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.render.Encoder;

public class EglRenderProcessor extends GLProcessor{
    Encoder filterGroup;
    EGL14Wrapper eglScreen;
    EGL14Wrapper eglDummy;
    Object surface;


    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void initialize() {
        try {
            if (filterGroup != null) {
                filterGroup.render(null,null);
            }
            // The dummy context is created only once, and only when sharedEgl exists; without it,
            // drawFrame renders nothing offscreen.
            if (null==eglDummy&&sharedEgl!=null) {
                eglDummy = new EGL14Wrapper();
                eglDummy.createDummyScreenEgl(sharedEgl.mEGLContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }
    @Override
    public void releaseAll() {
        if (filterGroup != null) {
            filterGroup.release();
            filterGroup = null;
        }
        if (eglScreen!=null) {
            eglScreen.releaseEgl();
            eglScreen=null;
        }
        eglScreen = null;
        if (eglDummy != null) {
            eglDummy.releaseEgl();
            eglDummy = null;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void createScreenEgl() {
        // All three conditions must hold: initialize must have made eglDummy, and an existing
        // screen context is kept rather than rebuilt.
        if (sharedEgl != null && eglScreen==null&&eglDummy!=null) {
            eglScreen = new EGL14Wrapper();
            eglScreen.createScreenEgl(eglDummy.mEGLContext,surface);
        }
    }

    @Override
    public void releaseScreenEgl() {
        if (eglScreen!=null) {
            eglScreen.releaseEgl();
            eglScreen=null;
        }
    }

    @Override
    public void onSizeChanged(Size src,Size dst) {
        if (filterGroup != null) {
            // Only the source size is passed on; dst is ignored here.
            filterGroup.setOutputSize(src,false,0);
        }
    }

    @Override
    public void applyVolume() {
        if (filterGroup != null) {
            filterGroup.setVolume(volume);
        }
    }

    @Override
    public void drawFrame(SurfaceTexture input) {
        try {
            // The dummy context must be current before updateTexImage so that the texture updates
            // in the context the filter group renders from.
            if (eglDummy != null) {
                eglDummy.makeCurrent();
                input.updateTexImage();
                filterGroup.render(input, renderInfo);
            }
            // Runs even without eglDummy, but it draws only when a screen context exists.
            renderFrame();
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    protected void onConfigure(int width, int height, int orientation) {
        if (filterGroup != null) {
            // The output size is set before the superclass handles the configuration.
            filterGroup.setOutputSize(new Size(width,height),false,0);
        }
        super.onConfigure(width, height, orientation);
    }
    public void renderFrame(){
        if (eglScreen != null) {
            eglScreen.makeCurrent();
            filterGroup.renderToScreen(0);
            eglScreen.swapBuffer();
        }
    }
    public void setFilterGroup(Encoder group) {
        filterGroup = group;
    }
    public void setSurface(Object sf){
        surface=sf;
    }
    public void setTimestamp(long time) {
        if (filterGroup != null) {
            filterGroup.setTimestamp(time);
        }
    }
}
