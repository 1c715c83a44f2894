package com.talvetra.camerax.media.filter.effect.glitter

import project.android.imageprocessing.filter.BasicFilter

/**
 * 闪光特效（EffectType.GLITTER）：无素材，直接处理画面
 */
class GlitterFilter : BasicFilter()
