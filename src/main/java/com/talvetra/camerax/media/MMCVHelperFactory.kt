/*
 * Supplies new MMCVHelper objects through one shared instance that also works as a no-argument
 * function.
 */
package com.talvetra.camerax.media

class MMCVHelperFactory private constructor() : () -> MMCVHelper {

    override fun invoke(): MMCVHelper {
        return this.create()
    }

    fun create(): MMCVHelper = MMCVHelper()

    companion object {
        val instance: MMCVHelperFactory = MMCVHelperFactory()
    }
}
