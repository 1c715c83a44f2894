/*
 * Face shape kinds; declaration order fixes the ordinals, so CXFaceShapeUnknown is 0 and
 * CXFaceShapeHeart 7.
 */
package com.talvetra.camerax.media.utils

/**
 * 脸型；FaceShapeClassifier.getFaceShapeNum 返回序号
 */
enum class FaceShapeType {
    CXFaceShapeUnknown,
    CXFaceShapeRound,
    CXFaceShapeSquare,
    CXFaceShapeOblong,
    CXFaceShapeDiamond,
    CXFaceShapePear,
    CXFaceShapeEgg,
    CXFaceShapeHeart
}
