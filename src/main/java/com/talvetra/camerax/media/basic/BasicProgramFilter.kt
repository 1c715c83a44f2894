/*
 * Runs a list of registered BasicProgram passes after the parent filter's own drawing, and keeps
 * an extra GLFrameBuffer sized to the filter. Programs are added and removed under a lock, and
 * newTextureReady takes the same lock to push the source size into each program. initShaderHandles
 * copies the registered programs into drawList through adjustDrawProgram. drawSub then walks
 * drawList, letting the subclass set each program's shader values before that program draws. The
 * extra buffer is built on the first drawSub that has a non-zero size and is dropped in destroy.
 */
package com.talvetra.camerax.media.basic

import android.opengl.GLES20
import com.talvetra.camerax.media.filter.program.NormalOverlayProgram
import com.talvetra.camerax.media.filter.basic.BasicProgram
import java.util.LinkedList
import project.android.imageprocessing.filter.BasicFilter
import project.android.imageprocessing.input.GLTextureOutputRenderer
import project.android.imageprocessing.GLFrameBuffer

/**
 * When useOverlayProgram is true, newTextureReady also sizes overlayProgram, which forces its lazy
 * creation.
 */
abstract class BasicProgramFilter(val useOverlayProgram: Boolean = false) : BasicFilter() {

    protected var glFrameBufferOverlay: GLFrameBuffer? = null

    /**
     * Guards programs in addProgram, deleteProgram, clearProgram and newTextureReady; drawSub
     * reads drawList without taking it.
     */
    private val lock = Any()

    /**
     * Full-screen quad in clip space, ordered as a four-vertex triangle strip; overlayTexture
     * gives the matching 0..1 texture corner for each vertex.
     */
    var overlayVertex = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f)
    var overlayTexture = floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
    /**
     * Returning false skips both the drawList fill in initShaderHandles and all program drawing in
     * drawSub.
     */
    open fun isDrawProgram() = true

    val overlayProgram by lazy { NormalOverlayProgram() }

    var programs = mutableListOf<BasicProgram>()

    /**
     * Snapshot of programs taken by adjustDrawProgram at shader init; programs added later are
     * drawn only if a subclass refreshes this list, for example in initDrawProgram.
     */
    var drawList = LinkedList<BasicProgram>()


    /**
     * Duplicates are found with contains, so a program equal to one already registered is ignored.
     */
    fun addProgram(program: BasicProgram) {
        synchronized(lock) {
            if (programs.contains(program).not()) {
                programs.add(program)
            }
        }
    }

    /**
     * Destroys the program only if it was registered; unregistered programs are left untouched.
     */
    fun deleteProgram(program: BasicProgram) {
        synchronized(lock) {
            if (programs.contains(program)) {
                programs.remove(program)
                program.destroy()
            }
        }
    }

    fun clearProgram() {
        synchronized(lock) {
            programs.forEach {
                it.destroy()
            }
        }
    }

    /**
     * The default rebuilds drawlist as a copy of programs in registration order.
     */
    open fun adjustDrawProgram(drawlist: MutableList<BasicProgram>) {
        drawlist.clear()
        //default drawlist
        drawlist.addAll(programs)
    }

    /**
     * Hook called on every drawSub that reaches the program passes, just before drawList is
     * iterated; it does nothing by default.
     */
    open fun initDrawProgram(drawlist: MutableList<BasicProgram>) {
    }

    override fun initShaderHandles() {
        super.initShaderHandles()
        if (isDrawProgram()) adjustDrawProgram(drawList)
    }

    override fun initFBO() {
        super.initFBO()
        // Any earlier overlay buffer has g() called before a new one sized to the current width
        // and height replaces it.
        glFrameBufferOverlay?.g()
        glFrameBufferOverlay = GLFrameBuffer(width, height).apply {
            a(width, height)
        }

        // Checks whichever framebuffer is bound at this point and throws if it is incomplete, so
        // setup fails at once.
        val status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw RuntimeException(
                toString() + ": Failed to set up render buffer with status " + status + " and error " + GLES20.glGetError()
            )
        }
    }

    override fun drawSub() {
        super.drawSub()
        if (isDrawProgram().not()) {
            return
        }

        // With a width or height of 0, no buffer is built and no program is drawn until a real
        // size is known.
        if (glFrameBufferOverlay == null) {
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }

        // Also rebuilds when the buffer exists but d() yields null.
        if (glFrameBufferOverlay != null && glFrameBufferOverlay!!.d() == null) {
            if (width == 0 || height == 0) {
                return
            }
            initFBO()
        }

        initDrawProgram(drawList)

        // index is the position in drawList, so with programs A and B the subclass sees (A, 0) and
        // then (B, 1) before each draw.
        drawList.forEachIndexed { index, program ->
            programPassShaderValues(program, index)
            program.draw()
        }
    }

    abstract fun programPassShaderValues(program: BasicProgram, index: Int)

    private fun overlayDrawFrame() {
        //绘制overlay 图形，如果没有使用专门的overlayprogram，直接program为super.program

        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFuncSeparate(
            GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA
        )

        if (useOverlayProgram) {
            val shaderValues = arrayOf(overlayVertex, overlayTexture)
            val textureValues = arrayOf(glFrameBufferOverlay!!.d()[0])
            overlayProgram.setShaderValues(shaderValues, textureValues)
            overlayProgram.draw()
        } else {
            GLES20.glViewport(0, 0, width, height)
            GLES20.glUseProgram(programHandle)
            renderVertices.position(0)
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices)
            GLES20.glEnableVertexAttribArray(positionHandle)
            textureVertices[curRotation].position(0)
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation])
            GLES20.glEnableVertexAttribArray(texCoordHandle)
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glFrameBufferOverlay!!.d()[0])
            GLES20.glUniform1i(textureHandle, 0)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
            disableDrawArray()
        }


        GLES20.glDisable(GLES20.GL_BLEND)
    }


    /**
     * The source size reaches every program before the parent handles the texture. A null source
     * throws at the !! once any program is registered or the overlay program is in use.
     */
    override fun newTextureReady(texture: Int, source: GLTextureOutputRenderer?, newData: Boolean) {
        synchronized(lock) {
            programs.forEach {
                it.setWidth(source!!.width)
                it.setHeight(source.height)
            }
            if (useOverlayProgram) {
                overlayProgram.setWidth(source!!.width)
                overlayProgram.setHeight(source.height)
            }
        }
        super.newTextureReady(texture, source, newData)
    }


    /**
     * Setting the overlay buffer to null means a later drawSub with a non-zero size would build it
     * again.
     */
    override fun destroy() {
        super.destroy()
        clearProgram()
        glFrameBufferOverlay?.apply {
            g()
            glFrameBufferOverlay = null
        }
    }

}
