/*
 * Reads the current GL context's extension list and, when a framebuffer-fetch extension is
 * present, stores the GLSL #extension directive and the built-in variable a fragment shader uses
 * to read the existing framebuffer color. FrameBufferFetch is a lazily created singleton. init
 * must run on a thread with a current GL context before extension and use are read. Both fields
 * stay empty when no suitable extension is found.
 */
package com.talvetra.camerax.media.effect

import android.opengl.GLES20
import com.talvetra.camerax.CameraXConstants
import com.talvetra.camerax.config.AppConfig
import com.talvetra.camerax.foundation.device.CrashReporter
import com.talvetra.foundation.preference.UserPreference
import com.talvetra.mdlog.MDLog

class OpenGLExtensionHelper {

    class FrameBufferFetch private constructor() {

        /**
         * Set after the first completed lookup, whether or not an extension was found, so later
         * init calls return at once.
         */
        var init = false

        /**
         * Text prepended to shader source, ending in a newline; empty means framebuffer fetch is
         * unavailable.
         */
        var extension = ""

        var use = ""


        companion object {

            val instance by lazy { FrameBufferFetch() }

            val FRAMEBUFFER_FETCH = "framebuffer_fetch"
            val EXT_SHADER_FRAMEBUFFER_FETCH = "ext_shader_framebuffer_fetch"
            val ARM_SHADER_FRAMEBUFFER_FETCH = "arm_shader_framebuffer_fetch"

        }

        // Picks the shader extension directive and last-fragment variable for framebuffer fetch, once.
        fun init() {

            if (init) return

            val extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS)
            // Keeps each space-separated name that contains framebuffer_fetch in any case, e.g.
            // GL_EXT_shader_framebuffer_fetch.
            var list = extensions.split(" ")
                .filter { it.toLowerCase().contains(FRAMEBUFFER_FETCH) }

            if (list.isEmpty()) {
                use = ""
                extension = ""
                init = true
                // Report the missing extension only once per install.
                val hasFetch = UserPreference.getBoolean(AppConfig.framebufferFetchKey(),false)
                if (!hasFetch){
                    CrashReporter.getFactory().reportException(Exception(OpenGLError.framebufferFetchMessage))
                    MDLog.i(CameraXConstants.Log.logTag,OpenGLError.framebufferFetchMessage)
                    UserPreference.setBoolean(AppConfig.framebufferFetchKey(),true)
                }
                return
            }

            // The standard EXT name is preferred over the ARM one, whatever the driver's listed
            // order; it is inserted with its original case.
            val extName = list.firstOrNull { it.toLowerCase().endsWith(EXT_SHADER_FRAMEBUFFER_FETCH) }
            val armName = list.firstOrNull { it.toLowerCase().endsWith(ARM_SHADER_FRAMEBUFFER_FETCH) }
            if (extName != null) {
                extension = "#extension ${extName} : require\n"
                use = "gl_LastFragData[0]"
            } else if (armName != null) {
                extension = "#extension ${armName} : require\n"
                use = "gl_LastFragColorARM"
            } else {
                use = ""
                extension = ""
            }

            init = true
        }
    }

}
