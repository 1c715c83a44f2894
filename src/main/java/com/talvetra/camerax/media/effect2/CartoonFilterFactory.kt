/*
 * Supplies a fresh CartoonEffectFilter each time the factory object is invoked.
 */
package com.talvetra.camerax.media.effect2

import com.talvetra.camerax.media.cartoon.CartoonEffectFilter

internal object CartoonFilterFactory : () -> CartoonEffectFilter {
    override fun invoke(): CartoonEffectFilter = CartoonEffectFilter()
}
