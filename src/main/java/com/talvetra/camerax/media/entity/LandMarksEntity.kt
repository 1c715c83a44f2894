/*
 * Holds the standard face's landmark texture coordinates as a single nullable float array.
 */
package com.talvetra.camerax.media.entity

/**
 * 标准脸的关键点纹理坐标（x,y 交替）
 */
class LandMarksEntity {
    var landmarks: FloatArray? = null
}
