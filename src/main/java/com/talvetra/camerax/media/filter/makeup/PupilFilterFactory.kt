/*
 * Makes a new PupilFilter for each invoke or createFilter call.
 */
package com.talvetra.camerax.media.filter.makeup

object PupilFilterFactory : () -> PupilFilter {
    override fun invoke(): PupilFilter {
        return createFilter()
    }

    fun createFilter(): PupilFilter {
        return PupilFilter()
    }
}
