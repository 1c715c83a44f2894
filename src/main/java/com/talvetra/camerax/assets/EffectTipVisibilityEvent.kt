package com.talvetra.camerax.assets

/**
 * Whether the tip of the chosen effect is to be shown.
 */
typealias EffectTipVisibilityEvent = FlagEvent
