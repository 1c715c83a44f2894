/*
 * Supplies a new CXFaceFinderFilter on every call, as a no-argument function object.
 */
package com.talvetra.camerax.gui.fragment

import com.talvetra.camerax.media.finder.CXFaceFinderFilter

internal object FaceFinderFilterFactory : () -> CXFaceFinderFilter {
    override fun invoke(): CXFaceFinderFilter {
        return CXFaceFinderFilter()
    }
}
