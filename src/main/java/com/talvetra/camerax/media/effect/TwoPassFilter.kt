/*
 * Base for filters that render in two passes. drawFrame first draws drawSub into a private frame
 * buffer, then uses that buffer's output as texture_in for the parent's normal draw. The buffer is
 * created lazily once width and height are non-zero, and is recreated when its d() is null. pass
 * reports which stage is running, so subclasses can vary drawing per pass.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import project.android.imageprocessing.GLFrameBuffer
import project.android.imageprocessing.filter.BasicFilter

abstract class TwoPassFilter : BasicFilter() {

    /**
     * 1 during the off-screen pass and 2 during the parent draw. It stays 0 before the first
     * drawFrame.
     */
    private var currentPass: Int = 0

    protected var firstFrameBuffer: GLFrameBuffer? = null

    /**
     * get the current passes
     */
    protected val pass: Int
        get() = currentPass

    override fun releaseFrameBuffer() {
        super.releaseFrameBuffer()
    }

    override fun destroy() {
        super.destroy()
        if (firstFrameBuffer != null) {
            firstFrameBuffer!!.g()
            firstFrameBuffer = null
        }
    }

    override fun drawFrame() {
        currentPass = 1
        if (firstFrameBuffer == null) {
            // A zero size skips the whole frame, leaving pass at 1.
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }
        if (firstFrameBuffer != null && firstFrameBuffer!!.d() == null) {
            if (width == 0 || height == 0) {
                return
            }
            initFBO()

        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, firstFrameBuffer!!.d().get(0))

        if (texture_in == 0) {
            return
        }
        drawSub()
        // The second pass reads from the first buffer instead of the original input texture.
        texture_in = firstFrameBuffer!!.e().get(0)

        // Rebinds the default framebuffer so the parent draw goes to the normal target.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        currentPass = 2
        //draw texture_in to fb0
        super.drawFrame()
    }

    /**
     * Creates the frame buffer used by the first pass.
     */
    override fun initFBO() {
        super.initFBO()
        if (firstFrameBuffer != null) {
            firstFrameBuffer!!.g()
        }
        // A new buffer is sized to the current width and height.
        firstFrameBuffer = GLFrameBuffer(width, height)
        firstFrameBuffer!!.a(width, height)
        // Checks whichever framebuffer is bound now. Any status other than complete throws,
        // reporting the status and glGetError.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)

        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(this.toString() + ": Failed to set up render buffer with status " +
                    status + " and error " + GLES20.glGetError())
        }
    }


}
