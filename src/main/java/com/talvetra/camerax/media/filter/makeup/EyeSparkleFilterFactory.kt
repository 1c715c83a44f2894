/*
 * Builds a fresh EyeSparkleFilter on every call, through invoke or createFilter alike.
 */
package com.talvetra.camerax.media.filter.makeup

object EyeSparkleFilterFactory : () -> EyeSparkleFilter {
    override fun invoke(): EyeSparkleFilter {
        return createFilter()
    }

    fun createFilter(): EyeSparkleFilter {
        return EyeSparkleFilter()
    }
}
