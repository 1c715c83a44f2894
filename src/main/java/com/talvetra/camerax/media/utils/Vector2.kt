/*
 * Immutable 2D float vector with the Euclidean norm. For example, (3, 4) has length 5, normalizes
 * to (0.6, 0.8), and has a dot product of 25 with itself.
 */
package com.talvetra.camerax.media.utils

import kotlin.math.sqrt

/**
 * 二维向量
 */
data class Vector2(val x: Float, val y: Float) {

    fun length(): Float = sqrt(x * x + y * y)

    /** The zero vector stays zero. */
    fun normalized(): Vector2 {
        val len = length()
        return if (len == 0f) this else Vector2(x / len, y / len)
    }

    fun dot(other: Vector2): Float = x * other.x + y * other.y
}
