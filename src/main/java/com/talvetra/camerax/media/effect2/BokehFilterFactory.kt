/*
 * Supplies a fresh BokehEffectFilter each time the factory object is invoked.
 */
package com.talvetra.camerax.media.effect2

import com.talvetra.camerax.media.bokeh.BokehEffectFilter

internal object BokehFilterFactory : () -> BokehEffectFilter {
    override fun invoke(): BokehEffectFilter = BokehEffectFilter()
}
