package com.talvetra.camerax.media.makeup

/**
 * 唇部光泽遮罩，唇彩强度由 changeValue 设置
 */
class LipGlossMaskFilter : GlowMaskFilter()
