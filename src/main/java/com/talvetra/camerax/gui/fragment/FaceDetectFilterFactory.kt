/*
 * Supplies a new CXFaceDetectFilter on every call, as a no-argument function object.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.filter.finder.CXFaceDetectFilter

internal object FaceDetectFilterFactory : () -> CXFaceDetectFilter {
    override fun invoke(): CXFaceDetectFilter {
        return CXFaceDetectFilter()
    }
}
