/*
 * Supplies a new FaceDetectHelper on every invocation, as a factory function.
 */
package com.talvetra.camerax.config

object FaceDetectHelperProvider: () -> FaceDetectHelper {
    override fun invoke(): FaceDetectHelper {
        return FaceDetectHelper()
    }
}
