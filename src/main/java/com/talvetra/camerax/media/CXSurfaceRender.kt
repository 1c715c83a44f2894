package com.talvetra.camerax.media

/**
 * The render of one camera or image input in CXProcessingPipline; c() is the key its draw tasks
 * are filed under.
 */
class CXSurfaceRender : FrameDispatcher() {
    fun c(): String = source.toString()
}
