/*
 * Supplies a fresh BlowAwayFilter each time the factory object is invoked.
 */
package com.talvetra.camerax.media.effect2

import com.talvetra.camerax.media.blowaway.BlowAwayFilter

internal object BlowAwayFilterFactory : () -> BlowAwayFilter {
    override fun invoke(): BlowAwayFilter = BlowAwayFilter()
}
