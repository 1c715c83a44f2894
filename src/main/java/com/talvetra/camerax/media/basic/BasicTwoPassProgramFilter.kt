/*
 * Draws each frame in two passes. In the first pass, the programs draw into an extra framebuffer,
 * and that buffer then becomes the input of the parent's normal drawFrame. currentPass reports 1
 * or 2, so subclasses can tell the passes apart when one program serves both.
 */
package com.talvetra.camerax.media.basic

import android.opengl.GLES20
import project.android.imageprocessing.GLFrameBuffer

/**
 * 中间为program,理解为两个filter,但是可以共用一个program
 */
abstract class BasicTwoPassProgramFilter : BasicProgramFilter() {

    protected var glFrameBufferFirst: GLFrameBuffer? = null

    protected var currentPass = 0
        private set


    override fun destroy() {
        super.destroy()
        glFrameBufferFirst?.apply {
            g()
            glFrameBufferFirst = null
        }
    }

    /**
     * texture_in is switched to glFrameBufferFirst.e()[0], so pass 2 reads from it instead of the
     * original input. With texture_in at 0, the frame stops after binding the first buffer.
     */
    override fun drawFrame() {
        currentPass = 1
        if (glFrameBufferFirst == null || glFrameBufferFirst!!.d() == null) {
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, glFrameBufferFirst!!.d()[0])
        if (texture_in == 0) {
            return
        }

        drawSub()
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        texture_in = glFrameBufferFirst!!.e()[0]

        currentPass = 2
        super.drawFrame()
    }

    /**
     * Rebuilds the overlay buffer through super, then replaces the first-pass buffer with one at
     * the current size.
     */
    override fun initFBO() {
        super.initFBO()
        glFrameBufferFirst?.apply {
            g()
            glFrameBufferFirst = null
        }
        glFrameBufferFirst = GLFrameBuffer(width, height).apply {
            a(false)
            a(width, height)
        }

        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(
                toString() + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError()
            )
        }
    }

}
