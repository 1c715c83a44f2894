/*
 * Holds a shared error message for a missing framebuffer_fetch extension.
 */
package com.talvetra.camerax.media.effect

object OpenGLError {

    val framebufferFetchMessage: String = "have no framebuffer_fetch"

}
