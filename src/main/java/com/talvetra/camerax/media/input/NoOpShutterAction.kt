/*
 * Function object whose invoke does nothing, for use as an empty action.
 */
package com.talvetra.camerax.media.input

internal object NoOpShutterAction : (() -> Unit) {
    override fun invoke() {

    }
}
