/*
 * Plain holder for face triangulation data: triangle vertex indexes, landmark count, two edge
 * indexes and paired eye sample indexes.
 */
package com.talvetra.camerax.media.entity

/**
 * 人脸三角剖分（triangulation 目录的 json）：三角形顶点索引、关键点个数、左右脸边缘点和眼部采样点
 */
class FaceTriangulationEntity {
    var indexes: IntArray? = null
    /** 关键点个数，y 坐标从这个下标开始 */
    var landmarks: Int = 0
    var left: Int = 0
    var right: Int = 0
    private var eyesSamplePoint: IntArray? = null

    /** 成对的顶点索引，取每对的中点作为眼部采样点 */
    fun getEyesSamplePoint(): IntArray? = eyesSamplePoint
}
