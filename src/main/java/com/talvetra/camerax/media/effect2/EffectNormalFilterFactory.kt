/*
 * Supplies a fresh NormalFilter each time the factory object is invoked.
 */
package com.talvetra.camerax.media.effect2

import com.dorviria.mcamera.mask.NormalFilter

internal object EffectNormalFilterFactory : () -> NormalFilter {
    override fun invoke(): NormalFilter = NormalFilter()
}
