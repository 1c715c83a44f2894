package com.talvetra.camerax.media.filter.effect

/** 录制端持有的特效滤镜即 effect2.EffectFilter */
typealias CXEffectFilter = com.talvetra.camerax.media.effect2.EffectFilter
