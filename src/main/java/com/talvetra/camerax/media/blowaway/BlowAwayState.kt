package com.talvetra.camerax.media.blowaway

/**
 * 一帧里两个判定：blink（左眼闭合）、brow（右眼闭合）
 */
class BlowAwayState(var blink: Boolean, var brow: Boolean)
